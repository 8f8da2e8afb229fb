package unnamed;

import de.dorririo.keyapp.database.domain.Entity;

import java.util.List;

/**
 * Base repository interface. Provides universal methods for all entities.
 */
public interface Repository<T extends Entity> {

	/**
	 * DaoRepository wraps a DAO failure in LockException.
	 */
	T save(T t) throws LockException;

	void delete(T t) throws LockException;

	List<T> findAll() throws LockException;

}
