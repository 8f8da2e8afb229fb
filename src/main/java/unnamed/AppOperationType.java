/*
 * Lists operation phases and maps a plain or package-qualified name back to its constant.
 */
package unnamed;

public enum AppOperationType {
	APP_OPERATION_BEGIN,
	APP_OPERATION_END,
	APP_OPERATION_UPDATE;

	public final String qualifiedName = ClassNameUtil.qualifyEnumName(AppOperationType.class, super.toString());

	public static AppOperationType fromString(String name) {
		// Only the text after the last dot is matched, and an unknown name makes valueOf throw
		// IllegalArgumentException.
		return valueOf(ClassNameUtil.lastSegment(name));
	}

}
