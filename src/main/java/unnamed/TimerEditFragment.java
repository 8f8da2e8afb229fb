/*
 * Screen for creating or editing a timer. On activity creation it fills two 24-hour pickers and
 * one of three period radio buttons from the timer, or from the current time and work days when
 * there is no timer. The action bar gets a single button whose listener calls saveTimer. saveTimer
 * copies the period and the picked times into the timer, creating it if needed, and saves it
 * through the repository. The pickers, buttons and repository are read directly, so they must be
 * set before onActivityCreated runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.database.domain.Timer;
import de.dorririo.keyapp.database.domain.dict.TimerPeriod;

import java.util.Calendar;
import java.util.Date;

public class TimerEditFragment extends ActionBarFragment {

    private static final String TAG = TimerEditFragment.class.getSimpleName();

    TimerRepository timerRepository;

    TimePicker startTimePicker;
    TimePicker stopTimePicker;
    RadioButton workDaysButton;
    RadioButton restDaysButton;
    RadioButton dailyButton;

    Timer timer;

    private static void setTimePickerValue(TimePicker timePicker, Date date) {
        timePicker.setIs24HourView(true);
        // A null date, as for a new timer, shows the current time instead.
        if (date == null) {
            Calendar c = Calendar.getInstance();
            timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        }
        else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Date startAt = timer == null ? null : timer.getStartAt();
        Date stopAt = timer == null ? null : timer.getStopAt();
        setTimePickerValue(startTimePicker, startAt);
        setTimePickerValue(stopTimePicker, stopAt);
        // A new timer defaults to work days; an existing timer checks the button for its period,
        // and a period with no case here leaves no button checked.
        if (timer == null) {
            workDaysButton.setChecked(true);
        } else {
            switch (timer.getPeriod()) {
                case DAILY: {
                    dailyButton.setChecked(true);
                }
                break;

                case FIVE_DAY_WEEK_WORK_DAYS: {
                    workDaysButton.setChecked(true);
                }
                break;

                case FIVE_DAY_WEEK_REST_DAYS: {
                    restDaysButton.setChecked(true);
                }
                break;
            }
        }
    }

    @Override
    protected final void setupActionBar(Activity activity) {
        // Replaces the base setup without calling it, so the default home/up display options are
        // not applied; only the save button is added.
        addActionBarButton(activity.getString(R.string.add_timer), new TimerSaveClickListener(this));
    }

    final boolean saveTimer() {
        boolean result = false;
        // The timer is created on first save, and its period is set even when the time check below
        // fails, though nothing is stored in that case.
        if(timer == null) {
            timer = new Timer();
        }
        if(workDaysButton.isChecked()) {
            timer.setPeriod(TimerPeriod.FIVE_DAY_WEEK_WORK_DAYS);
        } else if(restDaysButton.isChecked()) {
            timer.setPeriod(TimerPeriod.FIVE_DAY_WEEK_REST_DAYS);
        } else if(dailyButton.isChecked()) {
            timer.setPeriod(TimerPeriod.DAILY);
        }
        Date startAt = getTimeFromPicker(startTimePicker);
        Date stopAt = getTimeFromPicker(stopTimePicker);
        // Both times come from getTimeFromPicker on the current date, so only the clock times
        // decide; equal times pass, so start 08:00 and stop 08:00 is saved.
        if(startAt.after(stopAt)) {
            Toast.makeText(getActivity(), getString(R.string.invalid_start_stop_time), Toast.LENGTH_SHORT).show();
        } else {
            timer.setStartAt(startAt);
            timer.setStopAt(stopAt);
            try {
                timerRepository.save(timer);
                result = true;
            } catch (LockException e) {
                String message = getString(R.string.timer_update_failed);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    private static Date getTimeFromPicker(TimePicker timePicker) {
        // Starts from the current date and replaces only hour and minute, zeroing seconds and
        // milliseconds so that equal picker values give equal dates.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

}
