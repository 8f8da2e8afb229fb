/*
 * Reads and writes one boolean under a fixed key of a SharedPreferences file. An unset key reads
 * as the default given to the constructor.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        // commit writes synchronously, so the value is stored by the time set returns.
        preferences.edit().putBoolean(key, value).commit();
    }
}
