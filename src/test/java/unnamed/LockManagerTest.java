/*
 * Builds the lock, update-log, XML-description and unit stores on the test application and links
 * them through public fields. The first test checks that saving a PLock writes its update logs,
 * its descriptions and their units, and that deleting the stored PLock removes all of them. The
 * second test covers locks and descriptions without children, with the stores left unlinked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.dorririo.keyapp.database.domain.LockUnit;
import de.dorririo.keyapp.database.domain.PLock;
import de.dorririo.keyapp.database.domain.PlockUpdateLog;
import de.dorririo.keyapp.database.domain.XmlLockDescription;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    /** A PLock is saved and deleted with its update logs, its XML descriptions and their units. */
    @Test
    public void saveAndDeleteCascade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing wires the managers together; their public fields are set as the code expects.
        LockManager locks = new ApplicationLockManager(context);
        UpdateLogManager logs = new ApplicationUpdateLogManager(context);
        XmlLockDescriptionStore descriptions = new SharedLockDescriptionStore(context);
        LockUnitRepository units = new DefaultLockUnitRepository(context);
        // The cascade runs through these fields: the lock manager reaches logs and descriptions,
        // and the description store reaches units.
        locks.updateLogManager = logs;
        locks.xmlDescriptionManager = descriptions;
        descriptions.unitStore = units;

        PLock lock = new PLock();
        lock.setName("plock");
        lock.setMacAddress("00:00:00:00:00:01");
        lock.setUpdateLogs(Arrays.asList(new PlockUpdateLog(), new PlockUpdateLog()));
        XmlLockDescription description = new XmlLockDescription();
        description.setUnits(Arrays.asList(new LockUnit(), new LockUnit(), new LockUnit()));
        lock.setAvailableXml(Arrays.asList(description));
        // One save writes every child: two logs, one description and three units, as the counts
        // below show.
        locks.save(lock);

        assertEquals(1, locks.findAll().size());
        assertEquals(2, logs.findAll().size());
        assertEquals(1, descriptions.findAll().size());
        assertEquals(3, units.findAll().size());

        // Deleting the lock as loaded from the store.
        PLock stored = locks.findAll().get(0);
        // The loaded lock carries its children again, so the delete works from what the store
        // returned and not from the objects built above.
        assertEquals(2, stored.getUpdateLogs().size());
        assertEquals(3, stored.getAvailableXml().iterator().next().getUnits().size());
        locks.delete(stored);
        assertEquals(0, locks.findAll().size());
        assertEquals(0, logs.findAll().size());
        assertEquals(0, descriptions.findAll().size());
        assertEquals(0, units.findAll().size());
    }

    /** A lock saved without update logs or descriptions, and a description saved without units, delete as well. */
    @Test
    public void deleteWithoutChildren() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only two stores are built and nothing is linked, so deleting a lock without logs or
        // descriptions, or a description without units, must not need the child stores.
        LockManager locks = new ApplicationLockManager(context);
        XmlLockDescriptionStore descriptions = new SharedLockDescriptionStore(context);

        PLock lock = new PLock();
        lock.setName("plock");
        lock.setMacAddress("00:00:00:00:00:02");
        locks.save(lock);
        locks.delete(lock);
        assertEquals(0, locks.findAll().size());

        XmlLockDescription description = new XmlLockDescription();
        descriptions.save(description);
        descriptions.delete(description);
        assertEquals(0, descriptions.findAll().size());
    }
}
