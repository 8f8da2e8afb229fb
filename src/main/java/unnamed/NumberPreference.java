/*
 * Reads and writes one int under a fixed key in the given SharedPreferences.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * An int preference; {@link #version} is its default.
 */
public final class NumberPreference {
    public final int version = 0;
    private final SharedPreferences preferences;
    private final String key;

    public NumberPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public int getLicenseVersion(int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setLicenseVersion(int value) {
        // commit writes synchronously and blocks until the value is stored; its boolean result is
        // ignored.
        preferences.edit().putInt(key, value).commit();
    }
}
