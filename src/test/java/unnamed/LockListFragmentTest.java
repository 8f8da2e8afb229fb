/*
 * Opens the settings screen through SettingsTestBase and moves to the lock list. It checks that
 * the list shows one row per stored lock and that flipping a keyless switch saves that lock and
 * shows a toast. It also checks that deleting a lock through the context menu removes the lock,
 * its QR code and its row.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;

public class LockListFragmentTest extends SettingsTestBase {

    @Test
    public void lockListShowsSwitchesAndDeletesLocks() throws Exception {
        LockRepository locks = SharedLockRepository.getInstance(app);
        for (Lock lock : locks.findAll()) { // the store is a process singleton
            locks.delete(lock);
        }
        // Two locks and a QR code for the first one only, so the deletion below can show the QR
        // code goes with its lock.
        locks.save(lock("AA:00:00:00:00:01"));
        locks.save(lock("AA:00:00:00:00:02"));
        QrCode qr = new QrCode();
        qr.setMac("AA:00:00:00:00:01");
        ApplicationQrCodeParser.getInstance(app).save(qr);
        openSettings();
        click("registerDevicePreferenceKey");
        ListView list = (ListView) content().getView().findViewById(R.id.lockList);
        // Row 0 shows the first lock saved, so rows follow the save order here.
        assertEquals("AA:00:00:00:00:01", ((TextView) list.getChildAt(0).findViewById(R.id.lock_item_text)).getText());
        assertEquals(2, list.getCount());

        ((Switch) list.getChildAt(1).findViewById(R.id.keyless_switch)).performClick();
        // The switch click writes through to the repository at once, which is checked by loading
        // the lock again by its MAC.
        assertTrue(locks.findByMac("AA:00:00:00:00:02").getKeyLessModeEnabled());
        assertEquals(app.getString(R.string.lock_change_switch_success_msg), ShadowToast.getTextOfLatestToast());

        list.showContextMenuForChild(list.getChildAt(0)); // long press
        shadowOf(dialog()).clickOnItem(0); // delete_lock
        // Runs the pending UI work after the menu item is chosen, before YES is pressed.
        idle();
        press(YES);
        assertEquals(1, locks.findAll().size());
        assertNull(ApplicationQrCodeParser.getInstance(app).findByMac("AA:00:00:00:00:01"));
        // The adapter drops the row too, so the list count follows the store.
        assertEquals(1, list.getCount());
    }

    static Lock lock(String mac) {
        Lock lock = new Lock("door");
        lock.setMacAddress(mac);
        return lock;
    }
}
