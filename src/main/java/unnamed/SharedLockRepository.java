/*
 * Lazily builds one shared LockStore from the application context, running its construction and
 * QR-code parser lookup with ScopeGuard swapped to null.
 */
package unnamed;

import android.content.Context;

public final class SharedLockRepository extends LockStore {
    private static SharedLockRepository instance;
    private Context applicationContext;

    private SharedLockRepository(final Context context) {
        super(context);
        this.applicationContext = context;
    }

    public static SharedLockRepository getInstance(Context context) {
        if (instance == null) {
            // swap returns the scope currently in effect, which is held so it can be restored once
            // setup ends.
            ScopeGuard previousScope = ScopeGuard.swap(null);
            instance = new SharedLockRepository(context.getApplicationContext());

            instance.qrCodeRepository = ApplicationQrCodeParser.getInstance(instance.applicationContext);
            ScopeGuard.swap(previousScope);
        }

        return instance;
    }
}
