package unnamed;

/**
 * Repository-level checked exception. DaoRepository wraps DataAccessException in it as the cause.
 */
public final class DaoException extends Exception {
	public DaoException() {
	}

	public DaoException(String detailMessage) {
		super(detailMessage);
	}

	public DaoException(Throwable throwable) {
		super(throwable);
	}
}
