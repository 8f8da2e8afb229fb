/*
 * Names the fields of an app operation record, each carrying a package-qualified name.
 */
package unnamed;

public enum AppOperationField {
	APP_OPERATION_INITIATOR,
	APP_OPERATION_TYPE,
	APP_OPERATION_RESULT,
	APP_OPERATION_UPDATE,
	APP_OPERATION_DEVICE;

	/**
	 * The package name, a dot and the constant name, built once per constant.
	 */
	public final String qualifiedName = ClassNameUtil.qualifyEnumName(AppOperationField.class, super.toString());
}
