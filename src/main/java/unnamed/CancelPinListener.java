/*
 * Handles the cancel button of the PIN dialog by resetting the protection preference through
 * static helpers on AppProtectionPreference.
 */
package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.app.preferences.AppProtectionPreference;

/**
 * Cancel in the PIN dialog: the protection stays off, with no PIN stored.
 */
public final class CancelPinListener implements DialogInterface.OnClickListener {

    final AppProtectionPreference preference;

    public CancelPinListener(AppProtectionPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppProtectionPreference.clearPasswordOf(preference);
        AppProtectionPreference.saveProtectionEnabled(preference, false);
        // Reloaded last, so the preference shows the cleared, disabled state that was just saved.
        AppProtectionPreference.reloadPreference(preference);
    }
}
