/*
 * Checks the encrypted property store. A value written with a password reads back with the same
 * password, and a second write to the same category and key replaces the first. The stored text is
 * lowercase hex of cipher text, never the plain value. Reading a key that was never written raises
 * LockException with EntityNotFoundException as its cause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dorririo.keyapp.database.domain.SystemProperty;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertyManagerTest {

    @Before
    public void setUp() throws Exception {
        DataStores.reset();
    }

    @Test
    public void valuePutWithPasswordComesBackWithIt() throws Exception {
        SystemPropertyManager store = ApplicationSystemPropertyManager.getInstance(RuntimeEnvironment.getApplication());
        store.putEncryptedValue("cat", "key", "first", "secret");
        store.putEncryptedValue("cat", "key", "second value", "secret");
        store.putEncryptedValue("cat", "other", "third", "secret");
        assertEquals("second value", store.getDecryptedValue("cat", "key", "secret"));
        assertEquals("third", store.getDecryptedValue("cat", "other", "secret"));

        // One row per category and key, holding hex of the cipher text only.
        List<SystemProperty> rows = store.findAll();
        // Three writes give two rows, because the second write to "cat"/"key" replaced the first.
        assertEquals(2, rows.size());
        // The pattern allows only pairs of lowercase hex digits, so a valid value has an even,
        // non-zero length.
        assertTrue(rows.get(0).getValue().matches("([0-9a-f]{2})+"));
        assertFalse(rows.get(0).getValue().contains("second"));
    }

    @Test
    public void missingValueRaisesLockException() {
        try {
            ApplicationSystemPropertyManager.getInstance(RuntimeEnvironment.getApplication())
                    .getDecryptedValue("cat", "absent", "secret");
            // fail() is reached only if the read returns without an exception.
            fail();
        } catch (LockException expected) {
            assertTrue(expected.getCause() instanceof EntityNotFoundException);
        }
    }
}
