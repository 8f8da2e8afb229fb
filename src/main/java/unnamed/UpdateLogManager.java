/*
 * Repository for lock update logs on a DatabasePlockUpdateLogDao; the protected constructor means
 * instances come from subclasses or this package.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.PlockUpdateLog;

public class UpdateLogManager extends DaoRepository<PlockUpdateLog, DatabasePlockUpdateLogDao> implements PlockUpdateLogRepository {

    //Create a new repository with UpdateLog
    protected UpdateLogManager(Context context) {
        super(new DatabasePlockUpdateLogDao(context));
    }
}
