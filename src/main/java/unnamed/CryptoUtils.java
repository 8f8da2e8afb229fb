/*
 * Static helpers for the encrypted properties: deriveKey hashes password bytes into an AES key,
 * and toHexString turns bytes into text.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Key derivation and hex coding for the encrypted system properties.
 */
public final class CryptoUtils {

	private CryptoUtils() {
	}

	/**
	 * Derives a 128 bit AES key: the first 16 bytes of the SHA-256 digest of the password.
	 */
	public static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException {
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password), 16);
	}

	/**
	 * Two lowercase hex digits per byte, no separators.
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0xf removes sign extension: byte 0xA3 gives b >> 4 = -6, masked to 10, which
			// is 'a', and a low nibble of 3, so "a3".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
