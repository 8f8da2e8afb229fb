/*
 * Builds and splits dot-separated names for enum constants.
 */
package unnamed;

public final class ClassNameUtil {
    public static <T extends Enum<?>> String qualifyEnumName(Class<T> enumClass, String enumName) {
        return String.format("%s.%s", enumClass.getPackage().getName(), enumName);
    }

    /**
     * Returns the text after the last dot: "a.b.C" gives "C", and a name with no dot is returned
     * whole.
     */
    public static <T extends Enum<?>> String lastSegment(String str) {
        if (str == null) {
            throw new IllegalArgumentException("The 'str' can't be NULL.");
        }

        String[] segments = str.split("\\.");
        // A string made only of dots, such as "..", splits into no segments and is rejected here.
        if (segments == null || segments.length == 0) {
            throw new IllegalArgumentException("Wrong format of 'str' string.");
        }

        return segments[segments.length - 1];
    }
}
