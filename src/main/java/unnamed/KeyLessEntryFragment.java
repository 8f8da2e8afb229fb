/*
 * Preference screen whose entries all come from the keyless_preferences XML resource; it adds no
 * behavior of its own.
 */
package unnamed;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Key-less entry sub-screen, opened from the key-less entry row: manual unblocking, home WLAN
 * detection and the timers.
 */
public final class KeyLessEntryFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keyless_preferences);
    }
}
