/*
 * Change listener that returns true for every value. Because of that, callChangeListener in
 * KeyLessCheckedListener reports the change as accepted, and the checked state is then saved.
 */
package unnamed;

import android.preference.Preference;

import de.dorririo.keyapp.app.preferences.KeyLessEntryPreference;

/**
 * Accepts every change; KeyLessEntryPreference.callChangeListener has already started or stopped
 * the service.
 */
public final class KeyLessChangeListener implements Preference.OnPreferenceChangeListener {

    final KeyLessEntryPreference preference;

    public KeyLessChangeListener(KeyLessEntryPreference preference) {
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        return true;
    }
}
