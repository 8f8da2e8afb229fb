/*
 * Click handler that passes any click on its view to the activity's submitRegistration.
 */
package unnamed;

import android.view.View;

import de.dorririo.keyapp.app.activity.RegisterFormActivity_;

public final class RegisterFormSubmitListener implements View.OnClickListener {
    final RegisterFormActivity_ activity;

    public RegisterFormSubmitListener(RegisterFormActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.submitRegistration();
    }
}
