/*
 * Checked exception with a fixed message; it carries no error code of its own.
 */
package unnamed;

/**
 * Thrown by BwLibrary.computeBlockSimple when the native library returns an error code.
 */
public class BwNativeException extends Exception {

    public BwNativeException() {
        super("Native block calculation failed");
    }
}
