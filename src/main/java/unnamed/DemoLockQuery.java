/*
 * Field-value map that matches the rows whose isdemolock column is true.
 */
package unnamed;

import java.util.HashMap;

final class DemoLockQuery extends HashMap<String, Object> {

	final DatabaseLockDao lockDao;

	@SuppressWarnings("unused")
	DemoLockQuery(DatabaseLockDao lockDao) {
		this.lockDao = lockDao;
		put("isdemolock", Boolean.TRUE);
	}
}
