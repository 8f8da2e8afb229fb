/*
 * Static helpers that start or stop the background service through an explicit Intent, returning
 * the platform's result: the started component name, or whether a running service was stopped.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import de.dorririo.keyapp.app.bgservice.KeyAppBackground_;

public final class BackgroundServiceController {

    public static ComponentName startBackgroundService(Context ctx) {
        return ctx.startService(new Intent(ctx, KeyAppBackground_.class));
    }

    public static boolean stopBackgroundService(Context ctx) {
        return ctx.stopService(new Intent(ctx, KeyAppBackground_.class));
    }

}
