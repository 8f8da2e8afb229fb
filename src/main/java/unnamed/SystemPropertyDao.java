/*
 * SystemProperty DAO contract that adds a lookup by category and key.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.SystemProperty;

public interface SystemPropertyDao extends EntityDao<SystemProperty> {

	SystemProperty findByCategoryAndKey(String category, String key) throws DataAccessException;
}
