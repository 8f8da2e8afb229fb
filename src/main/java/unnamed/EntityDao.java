/*
 * Basic persistence operations that every entity DAO supplies, with failures reported as
 * DataAccessException.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Entity;

import java.util.List;

public interface EntityDao<T extends Entity> {
	T createOrUpdate(T entity) throws DataAccessException;

	T createIfNotExists(T entity) throws DataAccessException;

	int delete(T entity) throws DataAccessException;

	List<T> findAll() throws DataAccessException;
}
