/*
 * Lock repository built on DaoRepository with a DatabaseLockDao. Saves refresh the modification
 * date of stored locks, deletes first remove the matching QR code, and lookups go through
 * findAllSorted, which copies all locks and sorts them with LockOrderComparator. findByMac and
 * getKeyLessLocks both scan that sorted list, so their results and tie-breaking follow the
 * comparator. Failures reach callers as LockException, including DataAccessException from deleting
 * demo locks.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class LockStore extends DaoRepository<Lock, DatabaseLockDao>
        implements LockRepository {
    public static final String TAG = LockStore.class.getSimpleName();
    /**
     * The constructor does not set this field.
     */
    QrCodeParserContract qrCodeRepository;

    public LockStore(Context context) {
        super(new DatabaseLockDao(context));
    }

    /**
     * @param lock lock to save/update
     * @return Lock entity with id set (previously inserted/updated)
     */
    @Override
    public final Lock save(Lock lock) throws LockException {
        // New locks keep their given dates; only already stored locks get a fresh modification
        // date.
        if (!lock.isNew()) {
            // update its modification date
            lock.setModificationDate(Calendar.getInstance().getTime());
        }

        return super.save(lock);
    }

    @Override
    public final void delete(final Lock lock) throws LockException {
        // The QR code with the same MAC address is removed before the lock; qrCodeRepository must
        // already be assigned.
        QrCode qrCode = this.qrCodeRepository.findByMac(lock.getMacAddress());

        if (qrCode != null) {
            this.qrCodeRepository.delete(qrCode);
        }

        super.delete(lock);
    }

    /**
     * @return List of all available locks, sorted <br>
     * @throws LockException
     */
    @Override
    public final List<Lock> findAllSorted() throws LockException {
        // Sorting a copy leaves the list returned by the parent unchanged.
        List<Lock> existingLocks = new ArrayList<>(super.findAll());

        Collections.sort(existingLocks, new LockOrderComparator());

        return existingLocks;
    }

    /**
     * @return List of all keyless locks (keyless mode enabled), sorted
     * @throws LockException
     */
    public final List<Lock> getKeyLessLocks() throws LockException {
        // Each call reloads and sorts every lock, so the cost grows with the whole table, not with
        // the number of keyless locks.
        List<Lock> keyLessLocks = new ArrayList<>();

        // Filters the sorted list, so the result keeps the LockOrderComparator order.
        for (Lock l : findAllSorted()) {
            if (l.getKeyLessModeEnabled()) {
                keyLessLocks.add(l);
            }
        }

        return keyLessLocks;
    }

    /**
     * @param macAddress to search lock for
     * @return Lock found with macAddress
     * @throws LockException if no lock with macAddress can be found
     * @throws IllegalArgumentException if argument is null
     */
    @Override
    public final Lock findByMac(final String macAddress) throws LockException {
        try {
            if (macAddress == null) {
                throw new IllegalArgumentException("The macAddress can't be null");
            }

            // Scans the full sorted list on every call and returns the first exact, case-sensitive
            // match. A lock with a null MAC address makes the comparison throw
            // NullPointerException, which the catch rethrows unchanged.
            for (Lock l : findAllSorted()) {
                // With duplicate MAC addresses, the first lock in sorted order wins.
                if (l.getMacAddress().equals(macAddress)) {
                    return l;
                }
            }
            // Reached only when no lock matches; the message names the address that was searched
            // for.
            throw new LockException(String.format("Lock with MAC address '%s' isn't found.",
                    macAddress));
        } catch (Throwable thrown) {
            // Rethrows the LockException; IllegalArgumentException passes through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void deleteDemoLocks() throws LockException {
        try {
            // Demo locks are removed directly through the dao, without the QR code cleanup that
            // delete performs.
            dao.deleteDemoLocks();
        } catch (DataAccessException e) {
            // The DAO failure is kept as the cause of the LockException.
            throw new LockException(e);
        }
    }

    /**
     * Rethrows the given throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so this throws the original throwable and never returns.
        throw (T) thrown;
    }
}
