package de.dorririo.keyapp.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.dorririo.keyapp.database.domain.DatabaseConfigUtil;

import java.sql.SQLException;

import de.dorririo.keyapp.R;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String LOG_TAG = DBHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "keyapp.db";
	/**
	 * Raising this number runs onUpgrade on existing installs; past 22 it refuses the upgrade
	 * rather than drop and recreate every table with its stored rows.
	 */
	private static final int DATABASE_VERSION = 22;

	public DBHelper(Context context) {
		// Table configs come from the raw ormlite_config resource that DatabaseConfigUtil.main
		// writes, so it must be regenerated when entity fields change.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
 
			// Tables are created in ENTITIES order, and SQLException is rethrown unchecked because
			// this callback cannot declare it.
			for (Class<?> entityClass : DatabaseConfigUtil.ENTITIES) {
				TableUtils.createTable(connectionSource, entityClass);
 
				String.format("Table with name '%s' are created successfully.", entityClass.getName());
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		
		// A target above 22 is refused, so users' data is kept; an upgrade to 22 drops all data.
		if (newVersion > 22) {
			throw new RuntimeException("What about our users data? We really can't drop the database anymore!");
		}
		
		drop(database, connectionSource);
	}
 
	private void drop(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
 
			for (Class<?> entityClass : DatabaseConfigUtil.ENTITIES) {
				// Errors are ignored here, so a table that does not exist yet does not stop the
				// drop.
				TableUtils.dropTable(connectionSource, entityClass, true);
				String.format("Table with name '%s' are dropped successfully.", entityClass.getName());
			}
 
			onCreate(database, connectionSource);
 
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
