/*
 * Base for settings holders: a subclass supplies one SharedPreferences and hands out small
 * wrappers, each bound to a key and a default. Every call builds a new wrapper, so two calls for
 * the same key give separate objects over the same stored value.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Typed access to single keys of one SharedPreferences; every write commits at once.
 */
public abstract class PreferenceStore {
    protected final SharedPreferences preferences;

    protected PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public StringPreference stringPreference(String key, String defaultValue) {
        return new StringPreference(preferences, key, defaultValue);
    }

    public BooleanPreference getPreference(String key, boolean defaultValue) {
        return new BooleanPreference(preferences, key, defaultValue);
    }
}
