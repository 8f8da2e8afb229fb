/*
 * Runnable for the splash screen that picks the first real screen: the registration form for an
 * unregistered user, and the lock-opening screen otherwise.
 */
package unnamed;

import android.content.Intent;

import de.dorririo.keyapp.app.activity.OpenLockActivity_;
import de.dorririo.keyapp.app.activity.RegisterFormActivity_;
import de.dorririo.keyapp.app.activity.SplashScreenActivity;

public final class SplashNavigator implements Runnable {

    final SplashScreenActivity splashActivity;

    public SplashNavigator(SplashScreenActivity owner) {
        this.splashActivity = owner;
    }

    @Override
    public final void run() {
        // Demo mode counts as registered, so a demo user skips the registration form even without
        // ever registering.
        boolean isUserRegistered =
                this.splashActivity.settings.getPreference("isUserAlreadyRegistered", false).get() || this.splashActivity.settings.getPreference("isDemoModeOn", false).get();
        if(!isUserRegistered) {
            splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(), RegisterFormActivity_.class));
        } else {
            splashActivity.startActivity(new Intent(splashActivity.getApplicationContext(), OpenLockActivity_.class));
        }
    }

}
