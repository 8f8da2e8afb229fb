/*
 * Checked base exception that the DAO layer uses to wrap database failures, with an optional
 * message and cause.
 */
package unnamed;

public class DataAccessException extends Exception {

	public DataAccessException() {
		super();
	}

	public DataAccessException(String detailMessage) {
		super(detailMessage);
	}

	public DataAccessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DataAccessException(Throwable throwable) {
		super(throwable);
	}
}
