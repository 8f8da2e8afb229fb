/*
 * Opens the timer settings screen in add mode when the action bar's add button is tapped, through
 * TimerListFragment.showTimerSettings.
 */
package unnamed;

import android.view.View;

final class AddTimerClickListener implements View.OnClickListener {

    final TimerListFragment fragment;

    AddTimerClickListener(TimerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TimerListFragment.showTimerSettings(fragment, TimerAction.add);
    }
}
