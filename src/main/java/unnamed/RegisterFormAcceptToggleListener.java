/*
 * Click handler that sets the activity's spamCheckBox to the opposite of its current state each
 * time the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import de.dorririo.keyapp.app.activity.RegisterFormActivity_;

/**
 * Toggles the accept check box when clicked.
 */
public final class RegisterFormAcceptToggleListener implements View.OnClickListener {
    final RegisterFormActivity_ activity;

    public RegisterFormAcceptToggleListener(RegisterFormActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.spamCheckBox.setChecked(!activity.spamCheckBox.isChecked());
    }
}
