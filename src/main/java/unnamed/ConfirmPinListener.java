/*
 * Positive-button handler of the PIN dialog. It reads the entered text, commits it under
 * "password", sets the protection flag and refreshes the preference row so the row shows the new
 * state.
 */
package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.app.preferences.AppProtectionPreference;

/**
 * OK in the PIN dialog: stores the PIN under "password" (the key the PIN prompt compares with)
 * and turns the protection flag on.
 */
public final class ConfirmPinListener implements DialogInterface.OnClickListener {

    final AppProtectionPreference preference;

    public ConfirmPinListener(AppProtectionPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String pin = String.valueOf(AppProtectionPreference.getPasswordField(preference).getText());
        // commit() writes before it returns, so the PIN is stored before protection is switched
        // on.
        preference.getSharedPreferences().edit().putString("password", pin).commit();
        AppProtectionPreference.saveProtectionEnabled(preference, true);
        AppProtectionPreference.refreshPreference(preference);
    }
}
