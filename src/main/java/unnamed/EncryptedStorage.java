/*
 * Counter uses this contract; a value is read back only with the same password it was written
 * with.
 */
package unnamed;

/**
 * Values stored encrypted with a password, addressed by category and key.
 */
public interface EncryptedStorage {

	/**
	 * @throws LockException if no value is stored under category and key, or it can't be decrypted
	 */
	String getDecryptedValue(String category, String key, String password) throws LockException;

	/**
	 * A failure to encrypt or store a value is reported as LockException.
	 */
	void putEncryptedValue(String category, String key, String value, String password) throws LockException;
}
