/*
 * Lists stored timers and lets the user add, edit or delete them. onActivityCreated sets up the
 * list view, which the injected subclass has already found, and then loads all timers into a
 * TimerListAdapter. Tapping a row or the action bar add button opens TimerSettingsFragment through
 * showTimerSettings. The long-press context menu deletes a timer and reloads the list. The loaded
 * list and the selected timer are kept on the fragment for the listeners to read.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.Timer;

import java.util.List;

public class TimerListFragment extends ActionBarFragment {

    public static final String TAG = TimerListFragment.class.getSimpleName();

    ListView timerList;

    TimerRepository timerService;

    List<Timer> timers;
    Timer selectedTimer;

    /**
     * For edit, the selected timer is handed over. For add, the new fragment gets no timer. The
     * transaction joins the back stack, so back returns to the list.
     */
    static void showTimerSettings(TimerListFragment fragment, TimerAction action) {
        TimerEditFragment timerSettingsFragment = new TimerSettingsFragment();
        if (action == TimerAction.edit) {
            timerSettingsFragment.timer = fragment.selectedTimer;
        }

        fragment.getActivity().getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, timerSettingsFragment).addToBackStack(null).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registering the list lets a long press open the menu built in onCreateContextMenu.
        registerForContextMenu(timerList);

        timerList.setOnItemClickListener(new TimerItemClickListener(this));

        loadTimers();
    }

    @Override
    protected final void setupActionBar(Activity activity) {
        View.OnClickListener addClickListener = new AddTimerClickListener(this);

        ImageButton addImgBtn = new ImageButton(getActivity());
        addImgBtn.setImageResource(android.R.drawable.ic_input_add);
        addImgBtn.setBackgroundColor(Color.TRANSPARENT);
        addImgBtn.setColorFilter(getAccentColor(getActivity()));
        addImgBtn.setOnClickListener(addClickListener);

        super.setSelectableBackground(addImgBtn);
        super.setActionBarCustomView(addImgBtn);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The timer menu is added only when the long press came from the timer list view.
        if (v.getId() == R.id.timerList) {
            getActivity().getMenuInflater().inflate(R.menu.timer_list_menu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds because only the list view is registered for this menu, and list views
        // supply AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        boolean result = false;

        switch (item.getItemId()) {
            case R.id.delete_timer: {
                try {
                    // position indexes the same list the adapter shows, because both come from the
                    // last loadTimers call.
                    Timer timer = timers.get(menuInfo.position);
                    timerService.delete(timer);

                    // Reloading replaces both the list and the adapter so that the deleted row
                    // disappears.
                    loadTimers();
                } catch (LockException e) {
                    Toast.makeText(getActivity(), getString(R.string.timer_persist_failure_msg), Toast.LENGTH_SHORT).show();
                    e.getMessage();
                }

                // The delete item counts as handled even when deletion failed. Any other item
                // returns false.
                result = true;
                break;
            }
        }

        return result;
    }


    /**
     * On a LockException, timers and the adapter keep what they held before, which is nothing on
     * the first load.
     */
    private void loadTimers() {
        try {
            timers = timerService.findAll();

            timerList.setAdapter(new TimerListAdapter(this, getActivity(), timers));
        } catch (LockException e) {
            Toast.makeText(getActivity(), getString(R.string.timer_load_err_msg), Toast.LENGTH_SHORT).show();
            e.getMessage();
        }
    }
}
