/*
 * Repository contract for reading and writing SystemProperty values by category and key, with a
 * default value.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.SystemProperty;

public interface SystemPropertyRepository extends Repository<SystemProperty> {
	String getValue(String category, String key, String defaultValue) throws LockException;
	void setValue(String category, String key, String defaultValue, String value) throws LockException;
}
