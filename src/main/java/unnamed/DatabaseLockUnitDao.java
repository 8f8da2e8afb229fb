/*
 * Binds the generic ORMLite DAO to the LockUnit entity.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.LockUnit;

public final class DatabaseLockUnitDao extends BaseDatabaseDao<LockUnit> implements LockUnitDao {

	public DatabaseLockUnitDao(Context context) {
		super(context, LockUnit.class);
	}
}
