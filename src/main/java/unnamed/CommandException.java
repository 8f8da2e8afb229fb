/*
 * Checked exception with an optional message; it carries no fields of its own.
 */
package unnamed;

public final class CommandException extends Exception {
    public CommandException() {
    }

    public CommandException(String msg) {
        super(msg);
    }
}
