/*
 * Checks the app PIN dialog that a protected screen shows on start, using the settings activity.
 * setUp clears the static started-activity counter and stores preferences that enable protection
 * with the PIN 4711 and put the current app version under acceptedNum. It then builds and resumes
 * the activity and drains the main looper so the dialog is showing. The tests type into the
 * dialog, press a button and read the authentication flag from the activity's keyApp.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import de.dorririo.keyapp.app.activity.SettingsActivity_;

/** The app PIN check of ProtectedActivity, through the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ProtectedActivityTest {

    private ActivityController<SettingsActivity_> controller;
    private SettingsActivity_ activity;

    @Before
    public void setUp() throws Exception {
        // Static, so other tests' screens would count as still started.
        Field count = ProtectedActivity.class.getDeclaredField("startedActivityCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("acceptedNum", PlatformSupport.getAppVersion(RuntimeEnvironment.getApplication()))
                .putBoolean("isAppProtectionEnabled", true).putString("password", "4711").commit();
        // Robolectric's setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(SettingsActivity_.class).setup();
        activity = controller.get();
        // Draining the main looper runs pending main-thread work, such as fragment transactions,
        // before the tests look up the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog pinDialog() {
        // The fragment tagged authDialog is looked up on every call, because a wrong PIN replaces
        // the dialog with a new one.
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog")).getDialog();
    }

    private AlertDialog press(String pin, int button) {
        // The dialog's custom view is assumed to be the EditText itself; the looper is drained
        // after the click so the button's handling has run before the caller asserts.
        AlertDialog dialog = pinDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void wrongPinAsksAgainWithTheChangeTexts() {
        assertEquals(activity.getString(R.string.enter_password), shadowOf(pinDialog()).getTitle().toString());
        AlertDialog first = press("1234", AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.keyApp.authenticated);
        AlertDialog second = pinDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(activity.getString(R.string.change_password), shadowOf(second).getTitle().toString());
        assertEquals(activity.getString(R.string.change_password_explanation), shadowOf(second).getMessage().toString());
    }

    @Test
    public void cancelGoesHome() {
        press("", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.keyApp.authenticated);
        // Cancel starts an activity with the home category, which sends the user out of the app.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void leavingTheAppAfterAResultCameBackDropsTheAuthentication() {
        press("4711", AlertDialog.BUTTON_POSITIVE);
        // Starting an activity for a result and then stopping stands for leaving to another
        // screen; authentication is kept while that result is outstanding.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), 10);
        controller.pause().stop();
        assertTrue(activity.keyApp.authenticated); // kept while the result is awaited
        controller.restart();
        // Once the result has come back and the screen is stopped again, nothing is awaited any
        // more, so this stop drops the authentication.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        controller.resume().pause().stop();
        assertFalse(activity.keyApp.authenticated);
    }
}
