/*
 * Reacts to shared preference changes on the settings screen. When the unregistered flag changes
 * to false, it restarts the app at the registration form. When the key function is toggled while
 * keyless entry is on, it starts or stops the background service.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import de.dorririo.keyapp.app.activity.RegisterFormActivity_;

final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SettingsPreferenceFragment fragment;

    SettingsChangeListener(SettingsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Fires only when the changed key is the one named by settings_app_unregistered and that
        // value now reads false. A missing value also counts as false because of the default.
        if (key.equals(fragment.getString(R.string.settings_app_unregistered)) &&
                !sharedPreferences.getBoolean(fragment.getString(R.string.settings_app_unregistered), Boolean.FALSE)) {

            Application application = fragment.getActivity().getApplication();
            Intent i = new Intent(fragment.getActivity().getApplicationContext(), RegisterFormActivity_.class);
            // CLEAR_TASK together with NEW_TASK drops the current task and starts the form as the
            // root of a new one, so back does not return to settings.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(i);
        } else if (key.equals("isKeyFunctionEnabled")) {
            // The defaults are true for the key function and false for keyless entry. When keyless
            // entry is off, neither branch runs and the service is left as it is.
            if (fragment.settings.getPreference("isKeyFunctionEnabled", true).get() &&
                    fragment.settings.getPreference("isKeylessEntryEnabled", false).get()) {

                BackgroundServiceController.startBackgroundService(fragment.getActivity());
            } else if (!fragment.settings.getPreference("isKeyFunctionEnabled", true).get() &&
                    fragment.settings.getPreference("isKeylessEntryEnabled", false).get()) {
                BackgroundServiceController.stopBackgroundService(fragment.getActivity());
            }
        }
    }
}
