/*
 * Checked exception for controller errors; it can carry a message or none.
 */
package unnamed;

public final class ControllerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ControllerException() {
	}

	public ControllerException(String message) {
		super(message);
	}

}
