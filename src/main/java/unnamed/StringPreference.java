/*
 * Reads and writes one string key of a SharedPreferences. Its constructor is package-private, so
 * PreferenceStore in this package builds it.
 */
package unnamed;

import android.content.SharedPreferences;

public final class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        // Returns defaultValue when the key is absent.
        return preferences.getString(key, defaultValue);
    }

    public void set(String value) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        preferences.edit().putString(key, value).commit();
    }
}
