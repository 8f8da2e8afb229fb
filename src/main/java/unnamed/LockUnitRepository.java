package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.LockUnit;

/**
 * Adds no behaviour; persistence comes from DaoRepository with DatabaseLockUnitDao.
 */
public class LockUnitRepository extends DaoRepository<LockUnit, DatabaseLockUnitDao> implements
        LockUnitStore {
    public LockUnitRepository(final Context context) {
        super(new DatabaseLockUnitDao(context));
    }
}
