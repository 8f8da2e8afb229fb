/*
 * Hashes a string with MD5 and returns the digest as lower-case hex.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static final String TAG = Md5Util.class.getSimpleName();

    public static String toMd5Hex(String source) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string's bytes come from the platform default charset.
            md.update(source.getBytes());

            byte[] mdbytes = md.digest();

            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Masking with 0xFF avoids sign extension, and toHexString drops leading zeros, so
                // 0x0A becomes "a" and is padded to "0a"; the 16-byte digest gives 32 characters.
                String code = Integer.toHexString((0xFF & mdbytes[i]));
                if (code.length() < 2) {
                    code = "0" + code;
                }
                sb.append(code);
            }
            md5 = sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the empty string is returned.
            e.printStackTrace();
        }

        return md5;
    }

}
