/*
 * Links the row's check box to the preference: each change goes to callChangeListener first, and
 * only an accepted change is saved.
 */
package unnamed;

import android.widget.CompoundButton;

import de.dorririo.keyapp.app.preferences.KeyLessEntryPreference;

/**
 * The check box in the row: starts or stops the service, then stores the flag.
 */
public final class KeyLessCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final KeyLessEntryPreference preference;

    public KeyLessCheckedListener(KeyLessEntryPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A rejected change leaves the stored flag as it was, while the check box itself stays
        // toggled.
        if (preference.callChangeListener(isChecked)) {
            KeyLessEntryPreference.saveCheckedState(preference, isChecked);
        }
    }
}
