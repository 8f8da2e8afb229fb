/*
 * On each focus change, whether the view gains or loses focus, checks the form through
 * RegisterFormActivity.isFormValid and enables the submit button only when it returns true.
 */
package unnamed;

import android.view.View;

import de.dorririo.keyapp.app.activity.RegisterFormActivity;

/**
 * Focus listener for updating form states based on validity.
 */
public final class RegisterFormFocusListener implements View.OnFocusChangeListener {
    final RegisterFormActivity activity;

    public RegisterFormFocusListener(RegisterFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.submitButton.setEnabled(RegisterFormActivity.isFormValid(activity));
    }
}
