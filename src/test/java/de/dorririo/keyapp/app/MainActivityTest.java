/*
 * Drives the deprecated MainActivity_ with lock links delivered in a VIEW intent and checks the
 * answering dialogs and the stored lock. Each call to open builds a fresh activity and drains the
 * main looper, so dialogs posted during startup exist before confirm presses them. confirm presses
 * the positive button of the latest dialog and reads the title of whatever dialog is latest
 * afterwards, which is the answer. Singletons are reset before each test so the lock repository
 * starts empty.
 */
package de.dorririo.keyapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.SettingsFragment;
import unnamed.SharedLockRepository;
import unnamed.Singletons;

/** The deprecated home screen: settings fragment and lock links. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LINK = "keyapp://lock?mac=AA:BB:CC:DD:EE:01&key=00112233445566778899AABBCCDDEEFF";

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle that follows runs
     * the work it posted.
     */
    private static MainActivity_ open(String link) {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Confirms the yes/no dialog and returns the title of the answer. */
    private static String confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void lockLinkAddsTheLockOnceAndShowsSettings() throws Exception {
        MainActivity_ activity = open(LINK);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_container) instanceof SettingsFragment);
        assertEquals("New lock", confirm());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("successfully added"));
        // A 32-digit hex key gives 32 / 2 = 16 bytes, so the stored access key must be 16 bytes
        // long.
        assertEquals("00112233445566778899AABBCCDDEEFF".length() / 2,
                SharedLockRepository.getInstance(activity).findByMac("AA:BB:CC:DD:EE:01").getAccessKey().length);

        // The same link a second time finds the mac already stored, so the answer says the lock
        // cannot be added.
        open(LINK);
        assertEquals("New lock", confirm());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Cannot add"));

        // A two-part mac fails the link check, and the title of the answer is the wrong-url text.
        open("keyapp://lock?mac=AA:BB&key=00");
        assertEquals("Wrong lock url. Sorry.", confirm());
    }
}
