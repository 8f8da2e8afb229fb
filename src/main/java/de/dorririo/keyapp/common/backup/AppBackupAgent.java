package de.dorririo.keyapp.common.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/**
 * Backups application pre-defined types.<br/>
 * Please add all custom types here.
 */
public class AppBackupAgent extends BackupAgentHelper {

	// Key identifying the preferences helper's data.
	private static final String PREFERENCES_BACKUP_KEY = "preferences_backup_helper";

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The helper is bound to the default preference set, the one AppPreferences uses.
		BackupHelper sharedPreferenceBackupHelper = new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences");
		
		// Backup data is stored and restored under this key, so renaming it leaves earlier backups
		// unmatched.
		addHelper(PREFERENCES_BACKUP_KEY, sharedPreferenceBackupHelper );
	}

	
}
