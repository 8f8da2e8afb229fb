/*
 * Repository for Timer entities, backed by a DatabaseTimerDao built from the given context.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.Timer;

public class TimerManager extends DaoRepository<Timer, DatabaseTimerDao> implements TimerRepository {

    public TimerManager(Context context) {
        super(new DatabaseTimerDao(context));
    }
}
