/*
 * Repository for locks that also persists each lock's update logs and XML descriptions through the
 * two public repository fields. Children are saved with a back-reference to their lock before the
 * lock itself is saved, and they are deleted before it. Both fields must be assigned before save
 * or delete meets a non-null collection, or a NullPointerException follows.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.PLock;
import de.dorririo.keyapp.database.domain.PlockUpdateLog;
import de.dorririo.keyapp.database.domain.XmlLockDescription;

import java.util.Collection;
import java.util.List;

public class LockManager extends DaoRepository<PLock, DatabasePlockDao> implements PLockRepository {


    public PlockUpdateLogRepository updateLogManager;
    public XmlLockDescriptionRepository xmlDescriptionManager;


    @Override
    public final PLock save(PLock lock) throws LockException {
        // Store the update logs
        Collection<PlockUpdateLog> updateLogs = lock.getUpdateLogs();
        if (updateLogs != null) {
            for (PlockUpdateLog l : updateLogs) {
                // Setting the back-reference first makes each stored log point at this lock.
                l.setpLock(lock);
                updateLogManager.save(l);
            }
        }

        // Store the xml description
        Collection<XmlLockDescription> availableXmls = lock.getAvailableXml();
        if (availableXmls != null) {
            for (XmlLockDescription x : availableXmls) {
                x.setpLock(lock);
                xmlDescriptionManager.save(x);
            }
        }


        // return PLock
        return super.save(lock);
    }


    @Override
    public final List<PLock> findAll() throws LockException {
        return super.findAll();
    }


    @Override
    public final void delete(PLock lock) throws LockException {
        // Delete the update logs
        if (lock.getUpdateLogs() != null) {
            // Deletion needs no back-reference; each child is removed on its own before the lock.
            for (PlockUpdateLog l : lock.getUpdateLogs()) {
                updateLogManager.delete(l);
            }
        }

        // Delete the xml description
        if (lock.getAvailableXml() != null) {
            for (XmlLockDescription x : lock.getAvailableXml()) {
                xmlDescriptionManager.delete(x);
            }
        }

        // The lock goes last, after all the rows that refer to it.
        super.delete(lock);
    }


    public LockManager(Context context) {
        super(new DatabasePlockDao(context));
    }
}
