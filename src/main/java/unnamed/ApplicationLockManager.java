/*
 * LockManager subclass that keeps its context in a public field; the static instance field is not
 * assigned here.
 */
package unnamed;

import android.content.Context;

public final class ApplicationLockManager extends LockManager {

    public Context context;

    public static ApplicationLockManager instance;

    public ApplicationLockManager(Context context) {
        super(context);
        this.context = context;
    }
}
