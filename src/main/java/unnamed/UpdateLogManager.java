package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.PlockUpdateLog;

public class UpdateLogManager extends AbstractRepository<PlockUpdateLog, UpdateLogDatabase> implements UpdateLogRepository {

    //Create a new repository with UpdateLog
    protected UpdateLogManager(Context context) {
        super(new UpdateLogDatabase(context));
    }
}
