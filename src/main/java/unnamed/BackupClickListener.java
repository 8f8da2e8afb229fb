/*
 * Handles a tap on the backup preference by cancelling the fragment's two pending delete tasks,
 * running both at once, and then exporting and keeping the resulting file on the fragment.
 */
package unnamed;

import android.preference.Preference;

final class BackupClickListener implements Preference.OnPreferenceClickListener {

    final SettingsPreferenceFragment fragment;

    BackupClickListener(SettingsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Removing the callbacks before the direct runs keeps each task from running a second time
        // later from the handler queue.
        fragment.handler.removeCallbacks(fragment.deleteExportTask);
        fragment.handler.removeCallbacks(fragment.deleteImportTask);

        fragment.deleteExportTask.run();
        fragment.deleteImportTask.run();

        fragment.exportFile = fragment.exporter.exportSubscriptions(fragment);

        return true;
    }
}
