/*
 * Builds a fixed English message that embeds the numeric code.
 */
package unnamed;

/**
 * Text for an error code (1..255) of the native library.
 */
public final class NativeErrorMessages {

    private NativeErrorMessages() {
    }

    public static String messageFor(int code) {
        // Any int is accepted and printed in decimal; the range is not checked.
        return String.format("Native block calculation failed with code %d", code);
    }
}
