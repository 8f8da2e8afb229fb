/*
 * Shows the settings from preferences.xml and keeps them in step with the unregistered flag.
 * onResume registers a change listener and enables or disables the communication and resend
 * entries; onPause unregisters it. The results of requests 10 and 11 schedule delayed file
 * deletions through handler, and request 10 also writes a registration export. A click on resend
 * goes to a backup listener, and a nested screen's dialog gets its action bar adjusted.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.io.File;

/**
 * Preference screen for registration state, communication settings and data export, with delayed
 * deletion of the exported files.
 */
public class SettingsPreferenceFragment extends PreferenceFragment {
    public static final String TAG = SettingsPreferenceFragment.class.getSimpleName();

    AppPreferences settings;
    /**
     * This must be set before the result of request 10 arrives, because onActivityResult calls it
     * without a null check.
     */
    DataExporter exporter;
    File exportFile;
    /**
     * Set from exportRegistration whenever the result of request 10 arrives, replacing any earlier
     * file.
     */
    File importFile;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new SettingsChangeListener(this);

    private boolean exportDone = false;
    private boolean importDone = false;
    /**
     * Bound to the looper of the thread that creates the fragment, so the delayed deletions run on
     * that thread.
     */
    Handler handler = new Handler();
    /**
     * One instance serves the whole fragment. Posting it again queues it a second time, so a
     * repeated result makes the deletion run twice.
     */
    Runnable deleteExportTask = new DeleteSubscriptionFileRunnable(this);
    Runnable deleteImportTask = new DeleteRegistrationFileRunnable(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are told apart only by request code; the result code is never read.
        switch (requestCode) {
            // Request 10: the subscription export is deleted 5 s later, and a registration export
            // is written to importFile.
            case 10:
                // Nothing in this fragment removes the posted task, so the deletion still runs
                // after 5000 ms even if the screen has closed by then.
                handler.postDelayed(deleteExportTask, 5000);
                // The export is written at once; only the deletion of the subscription export
                // waits.
                importFile = exporter.exportRegistration(this);

                break;
            // Request 11: the registration export is deleted 5.5 s later.
            case 11:
                // Each delay is timed from its own result, so the two deletions are independent of
                // each other.
                handler.postDelayed(deleteImportTask, 5500);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity parentActivity = getActivity();

        // getActivity is null when detached; then the title and action bar are left alone.
        if (parentActivity != null) {
            parentActivity.setTitle(R.string.title_fragment_settings);

            ActionBar actionBar = parentActivity.getActionBar();
            if (actionBar != null) {
                // setDisplayOptions replaces all flags, so only home and title remain shown.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If either value is null, everything below is skipped, listener registration included,
        // and onPause then finds nothing to remove.
        PreferenceManager pm = getPreferenceManager();
        if (pm != null) {
            SharedPreferences sp = pm.getSharedPreferences();
            if (sp != null) {
                // SharedPreferences keeps listeners only weakly, so this one is held in a field;
                // it is removed in onPause, so changes are handled only while the screen is
                // visible.
                sp.registerOnSharedPreferenceChangeListener(prefsListener);

                // In the unregistered branch this entry is used without a check, so it must exist
                // whenever the flag is stored as true.
                Preference isAppUnregistered = findPreference(getString(R.string.settings_app_unregistered));
                final Preference commTypePref = findPreference("commTypesPreferenceKey");
                final Preference resendPref = findPreference("resendPreferenceKey");
                // Both keys are dereferenced without null checks, so preferences.xml must define
                // them.
                resendPref.setOnPreferenceClickListener(exportClickListener);

                // While unregistered, comm types and resend are disabled; once registered, the
                // unregistered entry is removed and both are enabled.
                if (getPreferenceManager().getSharedPreferences().getBoolean(getString(R.string.settings_app_unregistered), Boolean.FALSE)) {
                    // This branch is reached only when the flag is stored as true. A missing key
                    // counts as registered.
                    isAppUnregistered.setEnabled(true);

                    commTypePref.setEnabled(false);
                    resendPref.setEnabled(false);
                } else {
                    if(isAppUnregistered != null) {
                        // After the removal, findPreference returns null on later resumes, so this
                        // check skips a second removal.
                        getPreferenceScreen().removePreference(isAppUnregistered);
                    }
                    commTypePref.setEnabled(true);
                    resendPref.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        PreferenceManager pm = getPreferenceManager();
        if (pm != null) {
            SharedPreferences sp = pm.getSharedPreferences();
            if (sp != null) {
                // Mirrors the registration in onResume.
                sp.unregisterOnSharedPreferenceChangeListener(prefsListener);
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean result = super.onPreferenceTreeClick(preferenceScreen, preference);
        // A nested screen opens in its own dialog, whose action bar gets Up enabled and home and
        // title shown.
        if (preference instanceof PreferenceScreen) {
            // getDialog gives null until the nested screen has shown its dialog, and in that case
            // nothing is changed.
            Dialog dialog = ((PreferenceScreen) preference).getDialog();
            if (dialog != null) {
                ActionBar bar = dialog.getActionBar();
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);
            }
        }

        return result;
    }

    /**
     * Clicking resend runs the backup listener.
     */
    private Preference.OnPreferenceClickListener exportClickListener = new BackupClickListener(this);
}
