/*
 * Keeps the application object in a static field and starts the background service before the
 * superclass onCreate when keyless entry is on (default off) and the key function is on (default
 * on). getInstance returns null until onCreate has run.
 */
package de.dorririo.keyapp.app;

import unnamed.AppPreferences;
import unnamed.BackgroundServiceController;

public final class KeyApp_ extends KeyApp {
    private static KeyApp instance;

    public static KeyApp getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        instance = this;
        preferences = new AppPreferences(this);
        if (preferences.getPreference("isKeylessEntryEnabled", false).get()
                && preferences.getPreference("isKeyFunctionEnabled", true).get()) {
            BackgroundServiceController.startBackgroundService(getApplicationContext());
        }
        super.onCreate();
    }

}
