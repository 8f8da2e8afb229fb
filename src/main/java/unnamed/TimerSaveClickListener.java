/*
 * Click handler for the timer screen's save button; after a successful save it goes back to the
 * previous fragment when the back stack has one.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;

import de.dorririo.keyapp.app.bgservice.KeyAppBackground_;

final class TimerSaveClickListener implements View.OnClickListener {
    final TimerEditFragment timerFragment;

    TimerSaveClickListener(TimerEditFragment timerFragment) {
        this.timerFragment = timerFragment;
    }

    @Override
    public final void onClick(View v) {
        // When saving fails nothing else happens, so the user stays on the form with the toast
        // shown by saveTimer.
        if(timerFragment.saveTimer()) {
            FragmentManager fragmentManager = timerFragment.getActivity().getFragmentManager();
            // With an empty back stack there is nothing to pop, and the form stays on screen.
            if(fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            new Intent(timerFragment.getActivity(), KeyAppBackground_.class).putExtra("STRING", "STRING");
        }
    }
}
