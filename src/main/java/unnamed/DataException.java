/*
 * DataAccessException subtype for errors in the data itself.
 */
package unnamed;

public class DataException extends DataAccessException {
	public DataException() {
	}

	public DataException(String detailMessage) {
		super(detailMessage);
	}
}
