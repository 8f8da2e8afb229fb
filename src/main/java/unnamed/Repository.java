package unnamed;

import de.dorririo.keyapp.database.domain.Entity;

import java.util.List;

/**
 * Base repository interface. Provides universal methods for all entities.
 */
public interface Repository<T extends Entity> {

	/**
	 * Declares no checked exception, yet DaoRepository throws DaoException from it undeclared.
	 */
	T save(T t);

	void delete(T t) throws DaoException;

	List<T> findAll() throws DaoException;

}
