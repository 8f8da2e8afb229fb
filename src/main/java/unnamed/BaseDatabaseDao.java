/*
 * Generic ORMLite data access for one entity class. Every operation opens a fresh DBHelper, asks
 * it for the Dao of entityClass, runs a single ORMLite call and closes the helper in a finally
 * block, so no connection is held between calls. Any SQLException is rethrown as
 * DataAccessException. The subclasses only bind the entity class, and some add queries built on
 * findByFields.
 */
package unnamed;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import de.dorririo.keyapp.database.dao.DBHelper;
import de.dorririo.keyapp.database.domain.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BaseDatabaseDao<T extends Entity> implements EntityDao<T> {
	private static final String TAG = BaseDatabaseDao.class.getSimpleName();

	private Context context;
	/**
	 * Selects which ORMLite Dao the helper returns in every method.
	 */
	private Class<T> entityClass;

	protected BaseDatabaseDao(Context context, Class<T> entityClass) {
		this.context = context;
		this.entityClass = entityClass;
	}

	@Override
	public final T createOrUpdate(T entity) throws DataAccessException {
		DBHelper helper = null;
		try {
			// The helper is created inside the try so that the finally block closes it whenever it
			// was built, even if getDao or the query throws.
			helper = new DBHelper(context);
			Dao<T, ?> dao = helper.getDao(entityClass);
			dao.createOrUpdate(entity).getNumLinesChanged();
		} catch (SQLException e) {
			throw new DataAccessException(String.format("Error occurred during creation of entity of '%s' class.", entity.getClass()), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		// Returns the same object that was passed in, not a value read back from the database.
		return entity;
	}

	@Override
	public final T createIfNotExists(T entity) throws DataAccessException {
		DBHelper helper = null;
		try {
			helper = new DBHelper(context);
			Dao<T, ?> dao = helper.getDao(entityClass);
			// ORMLite returns the existing row when one with the same id exists; otherwise it
			// returns the newly created entity.
			entity = dao.createIfNotExists(entity);
		} catch (SQLException e) {
			throw new DataAccessException(String.format("Error occurred during creation of entity of '%s' class.", entity.getClass()), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return entity;
	}

	@Override
	public final int delete(T entity) throws DataAccessException {
		DBHelper helper = null;
		try {
			helper = new DBHelper(context);
			Dao<T, ?> dao = helper.getDao(entityClass);
			// The result is the number of rows ORMLite reports as deleted.
			return dao.delete(entity);
		} catch (SQLException e) {
			throw new DataAccessException(e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * Deletes the whole collection in one Dao call and returns the total row count; the EntityDao
	 * interface does not declare this overload.
	 */
	public final int delete(Collection<T> entities) throws DataAccessException {
		DBHelper helper = null;
		try {
			helper = new DBHelper(context);
			Dao<T, ?> dao = helper.getDao(entityClass);
			return dao.delete(entities);
		} catch (SQLException e) {
			throw new DataAccessException(e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	@Override
	public final List<T> findAll() throws DataAccessException {
		DBHelper helper = null;
		List<T> res = null;
		try {
			helper = new DBHelper(context);
			Dao<T, ?> dao = helper.getDao(entityClass);
			res = dao.queryForAll();
		} catch (SQLException e) {
			throw new DataAccessException(String.format("Error occurred during fetching of entities list of '%s' class.", entityClass), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return res;
	}

	protected final List<T> findByFields(Map<String, Object> fieldsValues) throws DataAccessException {
		DBHelper helper = null;
		List<T> res = null;
		try {
			helper = new DBHelper(context);
			Dao<T, ?> dao = helper.getDao(entityClass);
			// Each map entry is a column name and a value, and a row must match all entries. The
			// values are passed as query arguments.
			res = dao.queryForFieldValuesArgs(fieldsValues);
		} catch (SQLException e) {
			throw new DataAccessException(String.format("Error occurred during fetching of entities list of '%s' class.", entityClass), e);
		} finally {
			if (helper != null) {
				helper.close();
			}
		}

		return res;
	}
}
