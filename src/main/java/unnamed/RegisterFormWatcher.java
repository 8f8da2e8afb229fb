package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import de.dorririo.keyapp.app.activity.RegisterFormActivity;

/**
 * Watcher for updating form states based on validity.
 */
public final class RegisterFormWatcher implements TextWatcher {
    final RegisterFormActivity activity;

    public RegisterFormWatcher(RegisterFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignore.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignore.
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // All four fields are rechecked on every edit, not only the one that changed. All four are
        // required.
        boolean firstNameValid = RegisterFormActivity.isValidInput(activity.firstNameField.getText().toString());
        boolean lastNameValid = RegisterFormActivity.isValidInput(activity.lastNameField.getText().toString());
        boolean adminEmailValid = RegisterFormActivity.isValidEmail(activity.adminEmailField.getText().toString());
        boolean emailValid = RegisterFormActivity.isValidEmail(activity.userEmailField.getText().toString());

        activity.submitButton.setEnabled(firstNameValid && lastNameValid && adminEmailValid && emailValid);
    }
}
