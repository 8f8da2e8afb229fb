/*
 * Lazily creates a single TimerManager bound to the application context. Later calls return the
 * same instance, whatever context they pass.
 */
package unnamed;

import android.content.Context;

public final class ApplicationTimerManager extends TimerManager {

    private static ApplicationTimerManager instance;

    private Context context;

    private ApplicationTimerManager(Context context) {
        super(context);
        this.context = context;
    }


    public static ApplicationTimerManager getInstance(Context context) {
        if (instance == null) {
            // Uses the same ScopeGuard swap-and-restore around construction as the other
            // application managers.
            ScopeGuard previous = ScopeGuard.swap(null);
            instance = new ApplicationTimerManager(context.getApplicationContext());
            ScopeGuard.swap(previous);
        }
        return instance;
    }
}
