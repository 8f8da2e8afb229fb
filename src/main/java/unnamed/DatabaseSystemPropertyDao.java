/*
 * SystemProperty DAO whose lookup treats the pair (category, key) as a unique identifier.
 */
package unnamed;

import android.content.Context;

import de.dorririo.keyapp.database.domain.SystemProperty;

import java.util.List;

/**
 * Dao for SystemProperty Entity.
 */
public final class DatabaseSystemPropertyDao extends BaseDatabaseDao<SystemProperty> implements SystemPropertyDao {

	public DatabaseSystemPropertyDao(Context context) {
		super(context, SystemProperty.class);
	}

	@Override
	public final SystemProperty findByCategoryAndKey(String category, String key) throws DataAccessException {
		List<SystemProperty> existingProperties = findByFields(new CategoryKeyQuery(this, category, key));
		// With no match the method throws EntityNotFoundException, which is a DataException, so
		// callers can tell a missing property apart from other failures.
		if (existingProperties.size() == 0) {
			throw new EntityNotFoundException(
					String.format("Can't find the SystemProperty with both field '%s' equals '%s', and field '%s' equals '%s'.", "category", category, "key", key));
		}
		// Two or more rows with the same pair mean the data breaks the uniqueness rule, so the
		// method fails instead of picking one of them.
		if (existingProperties.size() > 1) {
			throw new DataAccessException(
					String.format("Error in database scheme. SystemProperty must be unique by fields '%s' and '%s'", "category", "key"));
		}

		return existingProperties.get(0);
	}
}
