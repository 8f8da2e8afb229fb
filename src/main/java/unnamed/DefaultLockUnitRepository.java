/*
 * Concrete, final LockUnitRepository that passes the given Context to its parent and also keeps
 * its own reference to it.
 */
package unnamed;

import android.content.Context;

public final class DefaultLockUnitRepository extends LockUnitRepository {
    public static DefaultLockUnitRepository instance;

    private Context context;

    public DefaultLockUnitRepository(final Context context) {
        super(context);
        this.context = context;
    }
}
