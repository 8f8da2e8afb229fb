/*
 * Checks the licence dialog that RegisterFormActivity_ shows under the fragment tag "laDialog"
 * while the stored "acceptedNum" differs from the app version. The accept button stays disabled
 * until the text has been scrolled to its end. Accepting stores the version, and declining starts
 * the home screen and stores nothing. launch builds the form and drains the main looper so the
 * dialog fragment is attached before licenseDialog looks it up.
 */
package de.dorririo.keyapp.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DialogIds;
import unnamed.PlatformSupport;

/** The licence check of LicenseActivity, through the registration form it guards. */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    /**
     * These are the default preferences of the application, where the accepted licence version is
     * kept under "acceptedNum".
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private RegisterFormActivity_ launch() {
        RegisterFormActivity_ activity = Robolectric.buildActivity(RegisterFormActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null when no fragment carries the tag, which is how the already-accepted case shows
     * that no dialog was added.
     */
    private static AlertDialog licenseDialog(RegisterFormActivity_ activity) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("laDialog");
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void newUserMustScrollTheTextBeforeAcceptStoresTheVersion() {
        RegisterFormActivity_ activity = launch();
        AlertDialog dialog = licenseDialog(activity);
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(DialogIds.dlgTextView);
        assertTrue(text.getText().toString().startsWith("KEYAPP END USER LICENCE AGREEMENT"));
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        ScrollView scrollView = dialog.findViewById(DialogIds.dlgScrollView);
        LinearLayout layout = dialog.findViewById(DialogIds.dlgLinearLayout);
        // Half the layout height is not the end of the text, so the tap below must leave the
        // button disabled.
        scrollView.scrollTo(0, layout.getMeasuredHeight() / 2);
        text.performClick();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        // Robolectric draws nothing, so no scroll event comes: the tap on the text runs the same check
        scrollView.scrollTo(0, layout.getMeasuredHeight());
        text.performClick();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After accepting, the stored value equals the app version; 0 is only the default for a
        // missing key.
        assertEquals(PlatformSupport.getAppVersion(activity), prefs.getInt("acceptedNum", 0));
        // Because the version is at least 1, the default of 0 can never be mistaken for an
        // accepted licence.
        assertTrue(PlatformSupport.getAppVersion(activity) >= 1);
    }

    @Test
    public void declineGoesHome() {
        RegisterFormActivity_ activity = launch();
        licenseDialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining starts a MAIN intent with the HOME category, which leaves the app for the
        // launcher.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Nothing was stored, so the read still falls back to 0.
        assertEquals(0, prefs.getInt("acceptedNum", 0));
    }

    @Test
    public void acceptedVersionShowsNoDialog() {
        // commit() writes synchronously, so the version is stored before the activity reads it
        // during setup.
        prefs.edit().putInt("acceptedNum", PlatformSupport.getAppVersion(RuntimeEnvironment.getApplication())).commit();
        // With the current version already accepted, no fragment with the licence tag is ever
        // added.
        assertNull(licenseDialog(launch()));
    }
}
