/*
 * Click handler that sets the activity's subscribeCheckBox to the opposite of its current state
 * each time the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import de.dorririo.keyapp.app.activity.RegisterFormActivity_;

/**
 * Toggles the confirm check box when clicked.
 */
public final class RegisterFormConfirmToggleListener implements View.OnClickListener {
    final RegisterFormActivity_ activity;

    public RegisterFormConfirmToggleListener(RegisterFormActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.subscribeCheckBox.setChecked(!activity.subscribeCheckBox.isChecked());
    }
}
