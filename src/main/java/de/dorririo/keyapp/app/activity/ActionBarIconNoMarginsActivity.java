/*
 * Extends the per-resume setupView of the license activity. On Lollipop and later it shows the Up
 * button, the home icon and the title. On every version, when the home icon view exists, it zeroes
 * that view's top and bottom margins.
 */
package de.dorririo.keyapp.app.activity;

import android.app.ActionBar;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class ActionBarIconNoMarginsActivity extends LicenseActivity {

    @Override
    public void setupView() {
        super.setupView();
        // Below Lollipop the action bar options are left unchanged, but the margin removal below
        // still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = getActionBar();
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Show home, up indicator and title
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        }
        // The action bar's home icon view
        ImageView upView = (ImageView) findViewById(android.R.id.home);

        if (upView != null) {
            // The cast requires the home view's layout params to be FrameLayout params; only the
            // vertical margins are changed.
            FrameLayout.LayoutParams upParams = (FrameLayout.LayoutParams) upView.getLayoutParams();

            // Remove the vertical margins
            upParams.bottomMargin = 0;
            upParams.topMargin = 0;

            // Apply the updated layout parameters
            upView.setLayoutParams(upParams);
        }
    }
}
