package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.Timer;

public class TimerManager extends AbstractRepository<Timer, TimerDatabase> implements TimerRepository {

    public TimerManager(Context context) {
        super(new TimerDatabase(context));
    }
}
