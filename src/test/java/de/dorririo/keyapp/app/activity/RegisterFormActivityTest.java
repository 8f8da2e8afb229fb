/*
 * Tests RegisterFormActivity_ with the licence already accepted, so no dialog covers the form. The
 * submit button follows field validation on every text change. Submitting stores the user fields
 * and a generated identity, writes a CSV export and starts two sends for result with request codes
 * 10 and 11. Only when both results have come back is the user marked registered and demo mode
 * turned off; then the lock screen opens, the form finishes and the CSV is deleted. The demo menu
 * path opens the lock screen with demo mode on, and demo openings are cleared once registration
 * ends.
 */
package de.dorririo.keyapp.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import de.dorririo.keyapp.app.R;
import unnamed.AppTrialCounter;
import unnamed.PlatformSupport;
import unnamed.Singletons;

@RunWith(RobolectricTestRunner.class)
public class RegisterFormActivityTest {

    private SharedPreferences prefs;
    private RegisterFormActivity_ activity;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The current app version is stored as accepted before the build, so the licence dialog is
        // not shown.
        prefs.edit().putInt("acceptedNum", PlatformSupport.getAppVersion(RuntimeEnvironment.getApplication())).commit();
        activity = Robolectric.buildActivity(RegisterFormActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The button state is asserted straight after each call, so validation runs as the text
     * changes, with no idle needed.
     */
    private void fill(String name, String surname, String email, String adminEmail) {
        activity.firstNameField.setText(name);
        activity.lastNameField.setText(surname);
        activity.userEmailField.setText(email);
        activity.adminEmailField.setText(adminEmail);
    }

    @Test
    public void submitIsEnabledOnlyWhileTheFieldsAreValid() {
        // the views reach the activity's fields through its ScopeGuard
        assertSame(activity.findViewById(R.id.registerSubmit), activity.submitButton);
        assertFalse(activity.submitButton.isEnabled());
        fill("Anna", "Berg", "anna@example.org", "admin@example.org");
        assertTrue(activity.submitButton.isEnabled());
        // An email whose domain has no dot is rejected, as are an empty first name, an admin
        // address without "@" and an empty admin address.
        fill("Anna", "Berg", "anna@example", "admin@example.org");
        assertFalse(activity.submitButton.isEnabled());
        fill("", "Berg", "anna@example.org", "admin@example.org");
        assertFalse(activity.submitButton.isEnabled());
        fill("Anna", "Berg", "anna@example.org", "admin");
        assertFalse(activity.submitButton.isEnabled());
        fill("Anna", "Berg", "anna@example.org", "");
        assertFalse(activity.submitButton.isEnabled());
    }

    @Test
    public void submitStoresMailsBothFilesAndOpensTheLockScreen() {
        fill("Anna", "Berg", "anna@example.org", "admin@example.org");
        // The click works synchronously; everything below is checked without draining the looper.
        activity.submitButton.performClick();

        assertEquals("Anna", prefs.getString("userFirstName", null));
        assertEquals("Berg", prefs.getString("userLastName", null));
        assertEquals("anna@example.org", prefs.getString("userEmail", null));
        assertEquals("admin@example.org", prefs.getString("adminEmail", null));
        // Generated identity: 8 upper-case hex digits of serial, 6 decimal digits of identify
        // code, 32 upper-case hex digits of random key and 32 lower-case hex digits of vendor
        // identifier.
        assertTrue(prefs.getString("serialNumber", "").matches("[0-9A-F]{8}"));
        assertTrue(prefs.getString("identifyCode", "").matches("[0-9]{6}"));
        assertTrue(prefs.getString("randomKey", "").matches("[0-9A-F]{32}"));
        assertTrue(prefs.getString("identifierForVendor", "").matches("[0-9a-f]{32}"));

        ShadowActivity shadow = shadowOf(activity);
        // Robolectric hands back the most recent start first, so the first read is the second
        // request (code 11).
        ShadowActivity.IntentForResult second = shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals(10, first.requestCode);
        assertEquals(11, second.requestCode);
        assertEquals(Intent.ACTION_SEND, first.intent.getAction());
        // The CSV in the cache "exports" directory must exist while the sends are still open.
        File csv = new File(new File(activity.getCacheDir(), "exports"), "registration.csv");
        assertTrue(csv.exists());
        // One result alone does not complete the registration, so the activity keeps running.
        activity.onActivityResult(10, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(11, Activity.RESULT_OK, null);

        assertTrue(prefs.getBoolean("isUserAlreadyRegistered", false));
        assertFalse(prefs.getBoolean("isDemoModeOn", true));
        assertEquals(OpenLockActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Completing the registration deletes the exported CSV.
        assertFalse(csv.exists());
    }

    @Test
    public void demoMenuOpensTheLockScreenInDemoMode() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuItemDemo));
        assertTrue(prefs.getBoolean("isDemoModeOn", false));
        assertFalse(prefs.getBoolean("isUserAlreadyRegistered", true));
        assertEquals(OpenLockActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demoOpeningsEndWhenTheRegistrationFinishes() {
        // Demo mode is switched on before the lock screen is built, so its increase-counter menu
        // offers demo openings.
        prefs.edit().putBoolean("isDemoModeOn", true).commit();
        OpenLockActivity_ lockScreen = Robolectric.buildActivity(OpenLockActivity_.class).setup().get();
        shadowOf(lockScreen).clickMenuItem(R.id.menuItemIncreaseCounter);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the demo dialog loads 100000 openings onto the counter.
        assertEquals(100000, AppTrialCounter.computeSecret(activity).getCount());

        // Both send results together finish the registration, which resets the counter from 100000
        // to 0.
        activity.onActivityResult(10, Activity.RESULT_OK, null);
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        assertEquals(0, AppTrialCounter.computeSecret(activity).getCount());
    }
}
