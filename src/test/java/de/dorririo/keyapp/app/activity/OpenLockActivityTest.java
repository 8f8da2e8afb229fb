/*
 * Exercises OpenLockActivity_ against a StandInLock installed under a fixed address, advancing
 * time with StandInLock.runUntil and runFor. open stores a licence acceptance, builds the activity
 * from an intent and drains the main looper. followLink passes a lock link through the add-lock
 * question, and openRegistered stores the phone identity, registers the same bytes as a key on the
 * lock, stores a Lock with its address and loads openings onto the AppTrialCounter. Tests then tap
 * the open button and wait for the message text, checking icons, the footer, the lock's opening
 * and session counts, and the counter. Singletons are reset first so the repository and counter
 * start empty.
 */
package de.dorririo.keyapp.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.standin.StandInLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppTrialCounter;
import unnamed.HexUtil;
import unnamed.SharedLockRepository;
import unnamed.Singletons;

@RunWith(RobolectricTestRunner.class)
public class OpenLockActivityTest {

    /**
     * These 32 hex digits decode to 16 bytes and serve both as a link key and as the phone's
     * vendor identifier.
     */
    static final String KEY = "00112233445566778899AABBCCDDEEFF";
    final Application app = RuntimeEnvironment.getApplication();
    OpenLockActivity_ activity;
    /**
     * Set by openRegistered; the tests read its openings() and sessions() counts to see what
     * reached the lock.
     */
    StandInLock lock;

    @Before
    public void freshProcess() throws Exception {
        Singletons.reset();
    }

    OpenLockActivity_ open(Intent intent) {
        // A licence acceptance is stored before every build so the screen starts with an accepted
        // licence in preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("acceptedNum", 1).commit();
        OpenLockActivity_ activity = Robolectric.buildActivity(OpenLockActivity_.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // A dialog with only a title, such as the wrong-url answer, has no message, so null is
        // returned instead of failing on toString.
        return shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Opens the link, confirms adding the lock and returns the answering dialog. */
    AlertDialog followLink(String link) {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // The first dialog must be the add-lock question; only then is its positive button
        // pressed, and the idle lets the answer appear.
        assertEquals(app.getString(R.string.add_new_lock_title), shadowOf(dialog()).getTitle().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog();
    }

    @Test
    public void lockLinkAddsTheLockWithoutAdditionalInformation() throws Exception {
        AlertDialog answer = followLink("keyapp://lock?mac=AA:BB:CC:00:01:02&key=" + KEY);
        assertEquals(app.getString(R.string.lock_added_message, "AA:BB:CC:00:01:02"), message(answer));
        Lock lock = SharedLockRepository.getInstance(app).findByMac("AA:BB:CC:00:01:02");
        assertArrayEquals(HexUtil.hexToBytes(KEY), lock.getAccessKey());
        // A link carries only a mac and a key, so the stored lock has no additional information.
        assertNull(lock.getAdditionalInformation());
    }

    @Test
    public void wrongLinkAndDuplicateAreRefused() {
        // For the wrong link the title of the answer, not its message, carries the refusal.
        assertEquals(app.getString(R.string.wrong_lock_url),
                shadowOf(followLink("keyapp://lock?mac=AA:BB&key=" + KEY)).getTitle().toString());
        // The first link to ...:03 stores the lock, so the identical second link gets the failed
        // message naming that mac.
        followLink("keyapp://lock?mac=AA:BB:CC:00:01:03&key=" + KEY);
        assertEquals(app.getString(R.string.lock_add_failed_message, "AA:BB:CC:00:01:03"),
                message(followLink("keyapp://lock?mac=AA:BB:CC:00:01:03&key=" + KEY)));
    }

    /** This phone is registered, its key is on the stand-in lock in range, which is stored, and the counter holds openings. */
    OpenLockActivity_ openRegistered(int openings) throws Exception {
        // The serial, identify code, vendor identifier and random key stored here are the same hex
        // strings registered on the lock below; the two sets must match for the lock to accept the
        // phone.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNumber", "01020304")
                .putString("identifyCode", "050607").putString("identifierForVendor", KEY)
                .putString("randomKey", "FFEEDDCCBBAA99887766554433221100").putString("userEmail", "me@example.com").commit();
        lock = StandInLock.install("30:42:25:AB:CD:EF");
        lock.registerKey("phone", HexUtil.hexToBytes("01020304"), HexUtil.hexToBytes("050607"), HexUtil.hexToBytes(KEY),
                HexUtil.hexToBytes("FFEEDDCCBBAA99887766554433221100"));
        // The stored lock has only a name and the address of the installed StandInLock.
        Lock stored = new Lock("door");
        stored.setMacAddress(lock.getAddress());
        SharedLockRepository.getInstance(app).save(stored);
        // The openings are loaded before the screen is built, so the footer shows them from the
        // start.
        AppTrialCounter.computeSecret(app).addCount(openings);
        // An empty intent carries no link, so the screen starts as the plain lock screen.
        return open(new Intent());
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int image(int id) {
        // Compares icons by the resource id their drawable was created from, so the results can be
        // checked against R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps open and lets StandInLock advance time until the message matches or the wait runs out;
     * the assert then fails if the wait ran out. A wait of 0 is used where the message must be
     * there without time passing.
     */
    void tapAndWaitFor(int message, long millis) {
        activity.findViewById(R.id.openButton).performClick();
        StandInLock.runUntil(() -> app.getString(message).equals(text(R.id.messageText)), millis);
        assertEquals(app.getString(message), text(R.id.messageText));
    }

    @Test
    public void openingTheLockShowsProgressThenSuccessAndUsesOneOpening() throws Exception {
        activity = openRegistered(2);
        activity.findViewById(R.id.openButton).performClick();
        // Progress is shown straight after the tap, before any exchange with the lock.
        assertTrue(activity.progressVisible);
        StandInLock.runUntil(() -> app.getString(R.string.opening_state_successful).equals(text(R.id.messageText)), 8000);
        assertEquals(app.getString(R.string.opening_state_successful), text(R.id.messageText));
        assertEquals(R.drawable.ic_action_accept, image(R.id.iconImage));
        assertEquals(R.drawable.left_full, image(R.id.statusImage));
        // With 2 openings loaded, one opening reaches the lock and the counter drops from 2 to 1.
        assertEquals(1, lock.openings());
        assertEquals(1, AppTrialCounter.computeSecret(app).getCount());
        // After another 1.5 s the progress is gone and the footer shows the 1 opening left.
        StandInLock.runFor(1500);
        assertFalse(activity.progressVisible);
        assertEquals(app.getString(R.string.openings_left, 1), text(R.id.footerText));
    }

    @Test
    public void withNoOpeningsLeftTheLockIsNotOpenedAndTheScreenSaysWhy() throws Exception {
        activity = openRegistered(0);
        tapAndWaitFor(R.string.prompt_no_openings_left, 0);
        StandInLock.runFor(3000);
        // Zero sessions means the screen never contacted the lock when no openings were left.
        assertEquals(0, lock.sessions());
        assertEquals(app.getString(R.string.openings_left, 0), text(R.id.footerText));
    }

    @Test
    public void withNoLockInRangeTheScreenSaysSo() throws Exception {
        activity = openRegistered(1);
        lock.setInRange(false);
        tapAndWaitFor(R.string.prompt_no_device_connected, 15000);
        // No opening happened, so the single opening loaded stays on the counter.
        assertEquals(1, AppTrialCounter.computeSecret(app).getCount());
    }

    @Test
    public void lowBatteryShowsItsIconAndOffersTheMailOnceADay() throws Exception {
        activity = openRegistered(2);
        // A battery level of 1 makes the status show the red empty image and starts the mail for
        // result with request code 12.
        lock.setBattery(1);
        tapAndWaitFor(R.string.opening_state_successful, 8000);
        assertEquals(R.drawable.left_empty_red, image(R.id.statusImage));
        StandInLock.runFor(1500);
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, mail.requestCode);
        assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());

        // A second successful opening on the same day starts no further mail.
        tapAndWaitFor(R.string.opening_state_successful, 8000);
        StandInLock.runFor(1500);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void permanentAccessWaitsForTheConfirmingTap() throws Exception {
        activity = openRegistered(2);
        lock.setPermanentAccessMode(true);
        // In permanent access mode the first tap ends in the waiting message and the second tap
        // confirms it, using one opening (2 to 1).
        tapAndWaitFor(R.string.waiting_for_permanent, 8000);
        tapAndWaitFor(R.string.prompt_permanent_access_ok, 4000);
        assertEquals(1, AppTrialCounter.computeSecret(app).getCount());
        // runUntil returns whether its condition came true within the time given, so the assert
        // checks that progress is hidden within 3 s.
        assertTrue(StandInLock.runUntil(() -> !activity.progressVisible, 3000)); // the opening ends
    }

    @Test
    public void settingsMenuOpensTheSettings() {
        activity = open(new Intent());
        // The settings menu item starts SettingsActivity_.
        shadowOf(activity).clickMenuItem(R.id.menuItemSettings);
        assertEquals(SettingsActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
