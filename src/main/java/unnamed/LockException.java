/*
 * Checked exception that EncryptedStorage throws; Counter reads it as a count of 0 and ignores it
 * when writing.
 */
package unnamed;

/**
 * Repository-level checked exception. DaoRepository wraps DataAccessException in it as the cause.
 */
public final class LockException extends Exception {
	public LockException() {
	}

	public LockException(String detailMessage) {
		super(detailMessage);
	}

	public LockException(Throwable throwable) {
		super(throwable);
	}
}
