/*
 * Switches the preference off, then stops the background service, but only when isEnabledOf was
 * true before the change, and finally redraws the summary.
 */
package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.app.preferences.ModePreference;

/**
 * The user confirmed the warning: the key function goes off, and with it a running key-less
 * service.
 */
public final class ModeConfirmListener implements DialogInterface.OnClickListener {

    final ModePreference preference;

    public ModeConfirmListener(ModePreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read before the flag changes, since it includes the key function flag.
        boolean keylessActive = ModePreference.isEnabledOf(preference);
        preference.setChecked(false);
        if (keylessActive) {
            BackgroundServiceController.stopBackgroundService(preference.getContext());
        }
        // Runs last, so the summary reflects the unchecked state.
        ModePreference.refreshSummary(preference);
    }
}
