/*
 * Opens SettingsActivity_ under Robolectric with the app's default shared preferences and finds
 * preference rows through the ListView of the shown PreferenceFragment, so tests tap them as a
 * user would. Every lookup goes through content(), which first runs pending fragment transactions,
 * so the helpers always see the fragment now in android.R.id.content. The dialog helpers act on
 * the latest shown AlertDialog, and every action idles the main looper afterwards so posted work
 * has run before the next assertion.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.dorririo.keyapp.app.activity.SettingsActivity_;

/** Opens the settings screen as the app does and drives it through its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same default store the app reads, so values written here before openSettings()
     * are what the screen shows.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    SettingsActivity_ activity;

    SettingsActivity_ openSettings() {
        prefs.edit().putInt("acceptedNum", 1).commit(); // licence accepted before
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // the work those steps posted.
        activity = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment content() {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the row of the preference with the given key in the shown preference screen. */
    void click(String key) {
        int i = position(key);
        list().performItemClick(row(key), i, i);
        idle();
    }

    /** The row the list shows for the preference with the given key. */
    View row(String key) {
        // getChildAt counts from the first visible row, so the adapter position is shifted. A
        // preference scrolled out of view gives null.
        return list().getChildAt(position(key) - list().getFirstVisiblePosition());
    }

    private ListView list() {
        return (ListView) content().getView().findViewById(android.R.id.list);
    }

    /**
     * Finds the adapter position by comparing each item with the preference by identity. Category
     * headers take positions too, so the index matches the drawn rows.
     */
    private int position(String key) {
        Preference preference = ((PreferenceFragment) content()).findPreference(key);
        ListAdapter adapter = list().getAdapter();
        int i = 0;
        while (adapter.getItem(i) != preference) {
            i++;
        }
        return i;
    }

    static AlertDialog dialog() {
        // Robolectric keeps the most recently shown dialog, even after it has been dismissed.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static void press(int which) {
        press(dialog(), which);
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
