package unnamed;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.List;

/**
 * Repository for Lock objects.
 */
public interface LockRepository extends Repository<Lock> {
	/**
	 * Returns list of locks in sorted order.
	 * @return List of Lock objects
	 */
	List<Lock> findAllSorted() throws LockException;

	/**
	 * Deletes all demo locks.
	 */
	void deleteDemoLocks() throws LockException;

	/**
	 * Searches for lock by mac address
	 * @param mac mac address of lock to search
	 * @return Lock entity
	 * @throws LockException if no lock with this mac address exists
	 */
	Lock findByMac(String mac) throws LockException;
}
