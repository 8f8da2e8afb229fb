/*
 * Checked exception for application errors; it can carry a message, a cause, or neither.
 */
package unnamed;

public final class AppException extends Exception {
	public AppException() {
	}

	public AppException(String detailMessage) {
		super(detailMessage);
	}

	public AppException(Throwable throwable) {
		super(throwable);
	}
}
