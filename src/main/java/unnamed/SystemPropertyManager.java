/*
 * Stores string properties under a category and key. Values are encrypted with AES under a key
 * derived from a password and kept as a hex string. Decryption reverses both steps. Writing
 * updates an existing property only when the new ciphertext differs, and creates the property when
 * the lookup finds none.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.SystemProperty;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SystemPropertyManager extends DaoRepository<SystemProperty, SystemPropertyDao> implements EncryptedStorage {

    private static final String tag = SystemPropertyManager.class.getSimpleName();


    public SystemPropertyManager(Context context) {
        super(new DatabaseSystemPropertyDao(context));
    }

    @Override
    public final String getDecryptedValue(String id, String key, String password) throws LockException {

        try {
            // A missing property shows up as EntityNotFoundException from the lookup and ends as
            // LockException.
            String data = dao.findByCategoryAndKey(id, key).getValue();
            // Derive a key from our password to create a cipher
            byte[] deriveKey = CryptoUtils.deriveKey(password.getBytes());

            // Decode the hex string to bytes
            int len = data.length() / 2;
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = Integer.valueOf(data.substring(2 * i, 2 * i + 2), 16).byteValue();
            }

            // And also decrypt it
            SecretKeySpec skeySpec = new SecretKeySpec(deriveKey, "AES");
            // Both methods use the same transformation string, so the provider's default mode and
            // padding match on both sides. Decoding with new String uses the default charset, as
            // getBytes does when encrypting.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // And return as String
            return new String(cipher.doFinal(bytes));
        } catch (EntityNotFoundException e) {
            throw new LockException(e);

        } catch (DataAccessException e) {
            throw new LockException(e);

        } catch (Exception e) {
            throw new LockException(e);
        }

    }

    @Override
    public final void putEncryptedValue(String id, String key, String value, String password) throws LockException {

        try {
            // Create the used AES key from the password
            byte[] deriveKey = CryptoUtils.deriveKey(password.getBytes());

            // The plain bytes of the value
            byte[] encrypted = value.getBytes();

            // Create a fitting security spec for this key
            SecretKeySpec skeySpec = new SecretKeySpec(deriveKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // encrypt the data and encode it as hex string
            String encoded = CryptoUtils.toHexString(cipher.doFinal(encrypted));

            try {
                // search if the value already exists or not
                SystemProperty prop = dao.findByCategoryAndKey(id, key);

                if (!prop.getValue().equals(encoded)) {
                    // Update only if the values differ
                    prop.setValue(encoded);
                    dao.createOrUpdate(prop);
                }

                // An exception is thrown when there is no value present
            } catch (EntityNotFoundException e) {
                // No stored property exists yet, so a new one is saved through the repository's
                // save.
                save(new SystemProperty(id, key, encoded));
            } catch (DataAccessException e) {
                throw new LockException(e);
            }
        } catch (Exception e) {
            // A LockException from the inner DataAccessException handler also lands here and is
            // wrapped once more.
            throw new LockException(e);
        }
    }
}
