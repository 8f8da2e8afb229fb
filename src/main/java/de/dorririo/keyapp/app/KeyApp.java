/*
 * Tracks whether any of the app's activities is currently started. It counts start and stop
 * callbacks, registered once when the process starts, and turns that count into the foreground
 * flag. The flag sits next to the authentication flag and the preferences that other code reads.
 */
package de.dorririo.keyapp.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.AppPreferences;

public class KeyApp extends Application {
    protected AppPreferences preferences;
    /** Set by the PIN dialog; cleared when no protected screen is left started. */
    public boolean authenticated;
    /** True while an activity of the app is started; the key-less service opens nothing then. */
    public boolean foreground;
    /**
     * Number of activities that have passed onStarted but not yet onStopped. When one activity
     * hands over to another, the new one's start comes before the old one's stop, so the count
     * stays above zero.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                // The count is incremented before the test, so starting the first activity gives 1
                // > 0 and foreground becomes true.
                foreground = ++startedActivities > 0;
            }
            @Override public void onActivityStopped(Activity activity) {
                // Stopping the last started activity gives 0 and turns foreground off. The flag is
                // recomputed from the count on each call rather than toggled.
                foreground = --startedActivities > 0;
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
