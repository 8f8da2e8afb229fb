/*
 * Connects a switch to the app protection setting. Each change is compared with the stored flag,
 * which counts as false when the key is missing. Only a real difference is passed to the
 * preference as the new enabled state.
 */
package unnamed;

import android.widget.CompoundButton;

import de.dorririo.keyapp.app.preferences.AppProtectionPreference;

/**
 * The protection switch in the row: a change against the stored flag turns the protection on
 * (PIN dialog) or off.
 */
public final class ProtectionSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AppProtectionPreference preference;

    public ProtectionSwitchListener(AppProtectionPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A rebind of a reused row sets the switch to the stored flag while this listener is still
        // attached; that is no request.
        if (isChecked != preference.getSharedPreferences().getBoolean(preference.getKey(), false)) {
            AppProtectionPreference.setProtectionEnabled(preference, isChecked);
        }
    }
}
