/*
 * Tests SharedLockRepository on SQLite after resetting the data singletons. The byte fields
 * survive a round trip, and a second lock with an existing MAC raises LockException. findAllSorted
 * orders by the order value and puts a null order last. Saving a changed lock sets its
 * modification date, and deleting it also deletes its QR code, after which findByMac throws
 * LockException instead of returning null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock store as the app reaches it, SharedLockRepository on real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class LockRepositoryTest {

    @Before
    public void setUp() throws Exception {
        // Without the reset, the repository singleton would keep the database of an earlier test's
        // application.
        DataStores.reset();
    }

    private static Lock lock(String name, String mac, Long order) {
        Lock lock = new Lock(name);
        lock.setMacAddress(mac);
        lock.setOrder(order);
        lock.setAccessKey(new byte[]{1, 2, 3});
        lock.setAdditionalInformation(new byte[]{4, 5});
        return lock;
    }

    @Test
    public void addFindSortSwitchAndDeleteLocks() throws Exception {
        LockRepository repository = SharedLockRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.save(lock("B", "00:00:00:00:00:0B", 2L));
        // The lock without an order is saved between the others and still sorts last; saving in
        // the order B, N, A keeps the check from passing on insertion order alone.
        repository.save(lock("N", "00:00:00:00:00:0C", null));
        repository.save(lock("A", "00:00:00:00:00:0A", 1L));

        Lock a = repository.findByMac("00:00:00:00:00:0A");
        assertEquals("A", a.getName());
        assertArrayEquals(new byte[]{1, 2, 3}, a.getAccessKey());
        assertArrayEquals(new byte[]{4, 5}, a.getAdditionalInformation());

        // The MAC column is unique.
        try {
            // Only LockException is caught, so any other exception fails the test.
            repository.save(lock("again", "00:00:00:00:00:0A", 3L));
            fail();
        } catch (LockException expected) {
        }

        List<Lock> sorted = repository.findAllSorted();
        assertEquals("A", sorted.get(0).getName());
        assertEquals("B", sorted.get(1).getName());
        assertEquals("N", sorted.get(2).getName());
        assertEquals(3, sorted.size());

        // Flipping the keyless switch of a stored lock saves it with a modification date.
        assertNull(a.getModificationDate());
        a.setKeyLessModeEnabled(true);
        repository.save(a);
        a = repository.findByMac("00:00:00:00:00:0A");
        assertTrue(a.getKeyLessModeEnabled());
        assertNotNull(a.getModificationDate());

        // Deleting a lock deletes its QR code too.
        QrCodeParserContract qrCodes = ApplicationQrCodeParser.getInstance(RuntimeEnvironment.getApplication());
        QrCode code = new QrCode();
        code.setMac("00:00:00:00:00:0A");
        qrCodes.save(code);
        repository.delete(a);
        assertNull(qrCodes.findByMac("00:00:00:00:00:0A"));
        // Two of the three locks remain after the delete.
        assertEquals(2, repository.findAll().size());
        try {
            repository.findByMac("00:00:00:00:00:0A");
            fail();
        } catch (LockException expected) {
        }
    }
}
