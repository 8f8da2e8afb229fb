/*
 * Lock DAO that adds bulk deletion of demo locks on top of the generic operations.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.Lock;

public final class DatabaseLockDao extends BaseDatabaseDao<Lock> implements LockDao {

	public DatabaseLockDao(Context context) {
		super(context, Lock.class);
	}

	public final void deleteDemoLocks() throws DataAccessException {
		// Runs two helper sessions, one to query rows whose isdemolock column is true and one to
		// delete those rows.
		delete(findByFields(new DemoLockQuery(this)));
	}
}
