/*
 * Binds the generic ORMLite DAO to the PLock entity.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.PLock;

public final class DatabasePlockDao extends BaseDatabaseDao<PLock> implements PlockDao {

	public DatabasePlockDao(Context context) {
		super(context, PLock.class);
	}
}
