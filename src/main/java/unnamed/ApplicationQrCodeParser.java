/*
 * Lazily creates one shared QrCodeParser bound to the application context, never to the caller's
 * own context.
 */
package unnamed;

import android.content.Context;

public final class ApplicationQrCodeParser extends QrCodeParser {

    // The static instance
    private static ApplicationQrCodeParser instance;

    // The application context
    private Context context;

    // private constructor
    private ApplicationQrCodeParser(Context context) {
        super(context);
        this.context = context;
    }

    public static ApplicationQrCodeParser getInstance(Context c) {
        if (instance == null) {
            // Construction runs with null swapped into ScopeGuard; the value that swap returns is
            // put back afterwards.
            ScopeGuard guard = ScopeGuard.swap(null);
            instance = new ApplicationQrCodeParser(c.getApplicationContext());
            ScopeGuard.swap(guard);
        }
        return instance;
    }

}
