package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import de.dorririo.keyapp.app.activity.SettingsActivity_;

/** The app PIN check, through the settings screen (a protected screen). */
@RunWith(RobolectricTestRunner.class)
public class ProtectedActivityTest {

    private SettingsActivity_ activity;

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("acceptedNum", PlatformSupport.getAppVersion(RuntimeEnvironment.getApplication()))
                .putBoolean("isAppProtectionEnabled", true).putString("password", "4711").commit();
        activity = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog enterPin(String pin) {
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog")).getDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void wrongPinAsksAgainRightPinLetsIn() {
        AlertDialog first = enterPin("1234");
        assertFalse(activity.keyApp.authenticated);
        AlertDialog second = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog")).getDialog();
        assertTrue(second != first && second.isShowing());
        assertEquals(activity.getString(R.string.change_password), shadowOf(second).getTitle().toString());
        enterPin("4711");
        assertTrue(activity.keyApp.authenticated);
    }

    @Test
    public void cancelGoesHome() {
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog")).getDialog();
        assertEquals(activity.getString(R.string.enter_password), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.keyApp.authenticated);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
