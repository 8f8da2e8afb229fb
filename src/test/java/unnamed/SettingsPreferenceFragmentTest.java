/*
 * Drives the settings screen under Robolectric as a user would and checks the results of each
 * setting: what it writes to the default shared preferences, which background service or activity
 * it starts or stops, and which sub-screen it puts in android.R.id.content. Each test first seeds
 * prefs and then calls openSettings(). It then acts through click, row, dialog and press from
 * SettingsTestBase. content() is read again after every step because each screen change replaces
 * the fragment. The private helpers answer, tap and up cover activity results, real touch taps on
 * dialog lists and the action bar's Up button.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.KeyApp_;
import de.dorririo.keyapp.app.activity.RegisterFormActivity_;
import de.dorririo.keyapp.app.activity.SettingsActivity_;
import de.dorririo.keyapp.app.bgservice.KeyAppBackground_;

public class SettingsPreferenceFragmentTest extends SettingsTestBase {

    @Test
    public void settingsAskForThePinWhenProtected() {
        // Protection and a PIN are stored before the activity is built, so the PIN prompt appears
        // as soon as settings open.
        prefs.edit().putBoolean("isAppProtectionEnabled", true).putString("password", "4711").commit();
        openSettings();
        assertTrue(content() instanceof SettingsFragmentInjected);
        // The prompt is a DialogFragment tagged "authDialog"; the custom view of its AlertDialog
        // is the EditText the PIN is typed into.
        DialogFragment pin = (DialogFragment) activity.getFragmentManager().findFragmentByTag("authDialog");
        AlertDialog dialog = (AlertDialog) pin.getDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1234");
        press(dialog, YES);
        // The wrong PIN "1234" leaves the application-wide authenticated flag false. The second
        // attempt types into the latest shown dialog rather than reusing the first reference.
        assertFalse(KeyApp_.getInstance().authenticated);
        dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText("4711");
        press(dialog, YES);
        assertTrue(KeyApp_.getInstance().authenticated);
    }

    @Test
    public void appProtectionStoresAFourDigitPinAndClearsIt() {
        openSettings();
        // With protection off, tapping the switch row opens a PIN dialog instead of writing the
        // value at once.
        click("isAppProtectionEnabled");
        AlertDialog pinDialog = dialog();
        Button ok = pinDialog.getButton(YES);
        EditText field = (EditText) shadowOf(pinDialog).getView();
        field.setText("123");
        // OK follows the text as it changes: three digits leave it disabled, and four enable it.
        assertFalse(ok.isEnabled());
        field.setText("1234");
        assertTrue(ok.isEnabled());
        press(pinDialog, YES);
        // Only confirming a valid PIN stores it under "password" and sets isAppProtectionEnabled.
        assertEquals("1234", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("isAppProtectionEnabled", false));
        // the redrawn switch asks for no second PIN
        assertSame(pinDialog, dialog());
        // Turning protection off shows no dialog and clears the PIN to the empty string, not to
        // null.
        click("isAppProtectionEnabled");
        assertEquals("", prefs.getString("password", null));
        assertFalse(prefs.getBoolean("isAppProtectionEnabled", true));
    }

    @Test
    public void keyFunctionOffWarnsThenStopsTheKeylessService() {
        // With keyless entry on, turning the key function off asks first, so nothing changes until
        // the dialog is answered.
        prefs.edit().putBoolean("isKeylessEntryEnabled", true).commit();
        openSettings();
        click("isKeyFunctionEnabled");
        // Declining keeps isKeyFunctionEnabled true and stops no service.
        press(NO);
        assertTrue(prefs.getBoolean("isKeyFunctionEnabled", false));
        assertNull(shadowOf(app).getNextStoppedService());
        click("isKeyFunctionEnabled");
        assertEquals(app.getString(R.string.warning_keyless_entry), shadowOf(dialog()).getTitle());
        // Confirming the keyless-entry warning writes false and stops the background service.
        press(YES);
        assertFalse(prefs.getBoolean("isKeyFunctionEnabled", true));
        assertService(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void keylessCheckBoxStartsAndStopsTheServiceAndTheRowOpensItsScreen() {
        openSettings();
        // The empty loop drains the services that opening settings started, since each call
        // removes one entry. The next started service seen can then only come from the checkbox.
        while (shadowOf(app).getNextStartedService() != null) { }
        // The checkbox inside the row toggles the value by itself. A tap elsewhere on the row
        // opens the sub-screen instead, and the test checks both.
        CheckBox box = (CheckBox) row("isKeylessEntryEnabled").findViewById(android.R.id.checkbox);
        box.performClick();
        assertTrue(prefs.getBoolean("isKeylessEntryEnabled", false));
        assertService(shadowOf(app).getNextStartedService());
        box.performClick();
        assertFalse(prefs.getBoolean("isKeylessEntryEnabled", true));
        assertService(shadowOf(app).getNextStoppedService());
        // Tapping the row body replaces the settings list with KeyLessEntryFragment, which carries
        // its own preferences.
        click("isKeylessEntryEnabled");
        assertTrue(content() instanceof KeyLessEntryFragment);
        assertNotNull(((KeyLessEntryFragment) content()).findPreference("isManualUnblockingEnabled"));
    }

    @Test
    public void untickedBoxesStayOffWhenTheRowsAreDrawnAgain() {
        prefs.edit().putBoolean("isKeylessEntryEnabled", true).putBoolean("isHomeWlanDetectionEnabled", true)
                .putString("homeWlanName", "home").commit();
        // Both boxes start ticked and are then unticked through their checkboxes, not through the
        // rows.
        openSettings();
        ((CheckBox) row("isKeylessEntryEnabled").findViewById(android.R.id.checkbox)).performClick();
        ((CheckBox) row("isHomeWlanDetectionEnabled").findViewById(android.R.id.checkbox)).performClick();
        click("isKeyFunctionEnabled");
        press(YES); // the rows are drawn again
        // After the redraw, the unticked values must stay false both in prefs and in the checkbox
        // of the newly drawn row.
        assertFalse(prefs.getBoolean("isKeylessEntryEnabled", true));
        assertFalse(((CheckBox) row("isKeylessEntryEnabled").findViewById(android.R.id.checkbox)).isChecked());
        assertFalse(prefs.getBoolean("isHomeWlanDetectionEnabled", true));
    }

    @Test
    public void leavingDemoModeOpensTheRegistrationForm() {
        prefs.edit().putBoolean("isDemoModeOn", true).commit();
        openSettings();
        // In demo mode the resend entry is shown but disabled.
        assertFalse(((SettingsPreferenceFragment) content()).findPreference("resendPreferenceKey").isEnabled());
        click("isDemoModeOn");
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterFormActivity_.class.getName(), form.getComponent().getClassName());
        // The flags are compared exactly, so the form must start as the only activity of a new
        // task, and any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, form.getFlags());
    }

    @Test
    public void resendMailsBothFilesThenDeletesThem() {
        openSettings();
        SettingsPreferenceFragment settings = (SettingsPreferenceFragment) content();
        click("resendPreferenceKey");
        // The first click already writes exportFile to disk and starts an activity for result with
        // request code 10.
        File subscriptions = settings.exportFile;
        assertTrue(subscriptions.exists());
        answer(10);
        File registration = settings.importFile;
        assertTrue(registration.exists());
        // importFile is written only after the first result comes back; its send uses request code
        // 11.
        answer(11);
        // Six seconds of virtual time on the main looper are enough to run the delayed deletion of
        // both files.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(subscriptions.exists());
        assertFalse(registration.exists());
    }

    /**
     * Takes the next activity started for result, checks its request code and sends RESULT_OK with
     * no data back to the settings activity. It then idles so the result handler runs. Calls must
     * follow the order in which the screen starts its requests.
     */
    private void answer(int requestCode) {
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, sent.requestCode);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void onlyTheEnabledCommTypesCanBeTicked() {
        openSettings();
        click("commTypesPreferenceKey");
        AlertDialog dialog = dialog();
        ListView list = dialog.getListView();
        tap(list, 1); // NFC, not in defaultEnabled
        tap(list, 0); // BLE
        // The stored set holds exactly BLE, because the tap on the NFC row ticked nothing.
        press(dialog, YES);
        assertEquals(Collections.singleton("BLE"), prefs.getStringSet("commTypesPreferenceKey", null));
    }

    /**
     * Sends a real down and up touch, 10 ms apart, at 5 px inside the row's top-left corner. The
     * tap therefore passes through the list's own touch handling instead of calling the item
     * listener directly.
     */
    private static void tap(ListView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // ListView runs the click from posted work after the tap and press timeouts, and one
        // virtual second lets both pass.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void licenceEntryShowsTheLicenceText() {
        openSettings();
        click("licensePreferenceKey");
        assertEquals(app.getString(R.string.license_title_string), shadowOf(dialog()).getTitle());
        // A message of more than 100 characters shows that the licence text was loaded, not just a
        // title.
        assertTrue(shadowOf(dialog()).getMessage().length() > 100);
    }

    @Test
    public void subScreensOpenFromTheirEntries() {
        openSettings();
        click("registerDevicePreferenceKey");
        // Each entry replaces the settings list with its own fragment. up() pops back to the list
        // before the next entry is tapped.
        assertTrue(content() instanceof LockListFragmentInjected);
        up();
        click("timerPreferenceKey");
        assertTrue(content() instanceof TimerListFragmentInjected);
        up();
        click("isHomeWlanDetectionEnabled");
        assertTrue(content() instanceof WifiScanFragment);
        up();
        click("registerKeyPreferenceKey");
        assertTrue(content() instanceof QrScanFragmentInjected);
        up();
        // Up from a sub-screen returns to SettingsFragmentInjected. Up from the list itself
        // finishes the activity.
        assertTrue(content() instanceof SettingsFragmentInjected);
        up();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the android.R.id.home item that the action bar's Up button sends. It then idles so
     * the fragment pop or finish runs.
     */
    private void up() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
    }

    @Test
    public void cancelledPinLeavesProtectionOff() {
        openSettings();
        click("isAppProtectionEnabled");
        ((EditText) shadowOf(dialog()).getView()).setText("1234");
        // Four digits were typed, but cancelling writes nothing: protection stays off and the PIN
        // stays empty.
        press(NO);
        assertFalse(prefs.getBoolean("isAppProtectionEnabled", true));
        assertEquals("", prefs.getString("password", null));
    }

    @Test
    public void oldSettingsButtonChecksThePinTheAppStores() {
        prefs.edit().putBoolean("isAppProtectionEnabled", true).putString("password", "4711").commit();
        openSettings();
        // Replaces the content with a plain SettingsFragment, whose action bar custom view asks
        // for the PIN before opening settings.
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        // Called only to run the pending replace, so the custom view exists before it is tapped.
        content();
        for (String pin : new String[] {"1234", "4711"}) {
            activity.getActionBar().getCustomView().performClick();
            ((EditText) shadowOf(dialog()).getView()).setText(pin);
            press(YES);
        }
        // The wrong first PIN produced the invalid_pin toast and started no activity.
        assertEquals(app.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), started.getComponent().getClassName());
        // Exactly one activity was started, by the correct PIN.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Service intents are matched only by their component class, so extras and actions are not
     * checked.
     */
    static void assertService(Intent intent) {
        assertEquals(KeyAppBackground_.class.getName(), intent.getComponent().getClassName());
    }
}
