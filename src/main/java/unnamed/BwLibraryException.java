/*
 * Checked exception with a message, so callers of computeBlock have to handle it.
 */
package unnamed;

/**
 * Thrown by BwLibrary.computeBlock when the native library returns an error code.
 */
public class BwLibraryException extends Exception {

    public BwLibraryException(String message) {
        super(message);
    }
}
