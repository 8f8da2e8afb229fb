/*
 * Forwards each view click to the activity's onClick, so one activity method handles every view
 * that shares this listener.
 */
package unnamed;

import android.view.View;

import de.dorririo.keyapp.app.MainActivity_;

public final class MainActivityClickListener implements View.OnClickListener {
    final MainActivity_ activity;

    public MainActivityClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onClick(view);
    }
}
