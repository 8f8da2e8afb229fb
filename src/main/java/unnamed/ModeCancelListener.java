/*
 * Dialog button handler that writes no value and only asks ModePreference to refresh the
 * preference it was given.
 */
package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.app.preferences.ModePreference;

/**
 * The user kept the key function: the switch is redrawn in its stored (on) state.
 */
public final class ModeCancelListener implements DialogInterface.OnClickListener {

    final ModePreference preference;

    public ModeCancelListener(ModePreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ModePreference.refreshPreference(preference);
    }
}
