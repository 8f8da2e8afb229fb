/*
 * Checks that the splash screen waits one second before moving on: nothing has been started at 900
 * ms, and by 1000 ms the next screen has started. A new user gets the registration form, and with
 * demo mode on the lock screen opens instead.
 */
package de.dorririo.keyapp.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private String nextScreenAfterOneSecond() {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        // idleFor advances Robolectric's clock; at 900 ms the splash has not started anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Another 100 ms reaches the one-second mark, where exactly one screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserGetsTheFormRegisteredOrDemoUserTheLockScreen() {
        assertEquals(RegisterFormActivity_.class.getName(), nextScreenAfterOneSecond());
        // The second splash is built after the demo flag is stored and reads it during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isDemoModeOn", true).commit();
        assertEquals(OpenLockActivity_.class.getName(), nextScreenAfterOneSecond());
    }
}
