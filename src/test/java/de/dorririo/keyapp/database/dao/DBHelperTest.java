/*
 * Checks that DBHelper creates on first use the table of every class in
 * DatabaseConfigUtil.ENTITIES, asking each class's Dao whether its table exists and naming the
 * class in any failure. The helper is closed in a finally block so a failed assertion does not
 * leave it open.
 */
package de.dorririo.keyapp.database.dao;

import static org.junit.Assert.assertTrue;

import de.dorririo.keyapp.database.domain.DatabaseConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	/** The first use of the database creates the table of every ENTITIES class. */
	@Test
	public void firstUseCreatesAllTables() throws Exception {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		try {
			for (Class<?> entityClass : DatabaseConfigUtil.ENTITIES) {
				assertTrue(entityClass.getName(), helper.getDao(entityClass).isTableExists());
			}
		} finally {
			helper.close();
		}
	}
}
