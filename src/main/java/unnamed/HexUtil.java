/*
 * Converts between hex strings and byte arrays.
 */
package unnamed;

public final class HexUtil {
	public static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			// An odd length gets a leading zero, so "ABC" becomes "0ABC" and decodes to 0x0A,
			// 0xBC.
			hex = "0" + hex;
		}

		int len = hex.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
		}

		return data;
	}

	public static String bytesToHex(byte[] bytes) {
		String s;
		if (bytes == null) {
			s = "";
		} else {
			// Each byte takes five characters, such as "0x1F ", so -1 gives "0xFF " and the result
			// ends with a space; null gives an empty string.
			StringBuffer stringBuffer = new StringBuffer(bytes.length * 5);
			int i = 0;
			while (true) {
				if (i >= bytes.length) {
					s = stringBuffer.toString();
					break;
				}
				stringBuffer.append('0').append('x').append("0123456789ABCDEF".charAt((0xf & (bytes[i] >> 4)))).append("0123456789ABCDEF".charAt((bytes[i] & 0xf))).append(' ');
				i++;
			}
		}
		return s;
	}
}
