/*
 * Binds the generic ORMLite DAO to the PlockUpdateLog entity, with no added queries.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.PlockUpdateLog;

public final class DatabasePlockUpdateLogDao extends BaseDatabaseDao<PlockUpdateLog> implements PlockUpdateLogDao {
	public DatabasePlockUpdateLogDao(Context context) {
		super(context, PlockUpdateLog.class);
	}
}
