/*
 * Lazily creates one Counter per process, backed by the application system property manager and
 * keyed with a per-device secret.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class AppTrialCounter extends Counter {

    private static AppTrialCounter instance;

    private AppTrialCounter(Context context, String secret) {
        super(context, ApplicationSystemPropertyManager.getInstance(context), secret);
    }

    /**
     * The counter of this process. Its values are encrypted with a secret made from this device's
     * id and the package name.
     */
    public static AppTrialCounter computeSecret(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            // The secret is the device's ANDROID_ID string followed by the package name. The same
            // app on another device therefore gets a different secret.
            String secret = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + app.getPackageName();
            // Later calls return this instance unchanged, whatever context they pass.
            instance = new AppTrialCounter(app, secret);
        }
        return instance;
    }
}
