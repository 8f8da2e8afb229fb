/*
 * Ties a row's check box to home WLAN detection, using the WLAN name captured when the listener
 * was built.
 */
package unnamed;

import android.widget.CompoundButton;

import de.dorririo.keyapp.app.preferences.HomeWlanDetectionPreference;

/**
 * The check box in the row: with no home WLAN chosen yet, ticking it opens the WLAN selection;
 * otherwise it stores the flag.
 */
public final class WifiCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final HomeWlanDetectionPreference preference;
    /**
     * Captured once at construction. A WLAN chosen later is not seen here, and the listener keeps
     * the null it was given.
     */
    final String storedWlanName;

    public WifiCheckedListener(HomeWlanDetectionPreference preference, String storedWlanName) {
        this.preference = preference;
        this.storedWlanName = storedWlanName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking always takes the else branch and saves false, even when no WLAN is stored.
        if (isChecked && storedWlanName == null) {
            HomeWlanDetectionPreference.openWlanDetection(preference);
        } else {
            HomeWlanDetectionPreference.saveCheckedState(preference, isChecked);
        }
    }
}
