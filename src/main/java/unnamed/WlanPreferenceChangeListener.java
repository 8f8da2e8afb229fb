/*
 * Change listener that lets every new value of its preference be stored.
 */
package unnamed;

import android.preference.Preference;

import de.dorririo.keyapp.app.preferences.HomeWlanDetectionPreference;

/**
 * Accepts every change of the home WLAN detection flag.
 */
public final class WlanPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final HomeWlanDetectionPreference preference;

    public WlanPreferenceChangeListener(HomeWlanDetectionPreference preference) {
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        // Returning true lets the framework persist newValue unchanged, whatever its value.
        return true;
    }
}
