/*
 * Binds the generic ORMLite DAO to the Timer entity.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.Timer;

public final class DatabaseTimerDao extends BaseDatabaseDao<Timer> implements TimerDao {

	public DatabaseTimerDao(Context context) {
		super(context, Timer.class);
	}
}
