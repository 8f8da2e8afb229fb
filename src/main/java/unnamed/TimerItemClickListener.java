/*
 * Opens the timer settings screen in edit mode for a tapped row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class TimerItemClickListener implements AdapterView.OnItemClickListener {

    final TimerListFragment fragment;

    TimerItemClickListener(TimerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // This must be set before showTimerSettings, which hands selectedTimer to the settings
        // screen only for edit.
        fragment.selectedTimer = fragment.timers.get(position);

        TimerListFragment.showTimerSettings(fragment, TimerAction.edit);
    }
}
