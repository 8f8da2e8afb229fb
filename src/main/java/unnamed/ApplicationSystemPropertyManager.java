/*
 * Holds a single lazily built SystemPropertyManager, created from the application context of the
 * first caller.
 */
package unnamed;

import android.content.Context;

public final class ApplicationSystemPropertyManager extends SystemPropertyManager {

    private static ApplicationSystemPropertyManager instance;

    private Context context;

    private ApplicationSystemPropertyManager(Context context) {
        super(context);
        this.context = context;
    }


    public static ApplicationSystemPropertyManager getInstance(Context context) {
        if (instance == null) {
            // ScopeGuard holds null only while the constructor runs; the earlier value returned by
            // swap is then restored.
            ScopeGuard previous = ScopeGuard.swap((ScopeGuard) null);
            instance = new ApplicationSystemPropertyManager(context.getApplicationContext());
            ScopeGuard.swap(previous);
        }
        return instance;
    }
}
