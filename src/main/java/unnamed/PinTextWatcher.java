/*
 * Watches the PIN field and, after each edit, asks the preference to refresh its OK button. The
 * two earlier hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import de.dorririo.keyapp.app.preferences.AppProtectionPreference;

/**
 * Enables the PIN dialog's OK button only while the field holds 4 characters.
 */
public final class PinTextWatcher implements TextWatcher {

    final AppProtectionPreference preference;

    public PinTextWatcher(AppProtectionPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs after every kind of edit, deletions and pastes included, so the button state
        // follows the text after each change.
        AppProtectionPreference.updateOkButtonState(preference);
    }
}
