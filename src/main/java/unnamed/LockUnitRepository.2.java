package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.LockUnit;

/**
 * Adds no behaviour; persistence comes from AbstractRepository with LockUnitDatabaseHelper.
 */
public class LockUnitRepository extends AbstractRepository<LockUnit, LockUnitDatabaseHelper> implements
        LockUnitStore {
    public LockUnitRepository(final Context context) {
        super(new LockUnitDatabaseHelper(context));
    }
}
