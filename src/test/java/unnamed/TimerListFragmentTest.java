/*
 * Tests the timer list and timer editor screens under Robolectric. Each test empties the timer
 * store, opens settings and taps the timer entry. It then works the list directly and the editor
 * through its widget fields. The action bar custom view is the only button used: "+" on the list
 * and save in the editor. Timers are built from "HH:mm" strings.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.database.domain.Timer;
import de.dorririo.keyapp.database.domain.dict.TimerPeriod;

public class TimerListFragmentTest extends SettingsTestBase {

    /**
     * The repository is the process singleton, so timers saved by earlier tests stay in it unless
     * noTimers deletes them.
     */
    final TimerRepository timers = ApplicationTimerManager.getInstance(app);

    @Before
    public void noTimers() throws Exception {
        for (Timer timer : timers.findAll()) { // the store is a process singleton
            timers.delete(timer);
        }
    }

    private ListView openTimers() {
        openSettings();
        click("timerPreferenceKey");
        // Reads the fragment's list field directly, after click has run the replace and content()
        // has executed it.
        return ((TimerListFragment) content()).timerList;
    }

    private void actionBarButton() {
        activity.getActionBar().getCustomView().performClick();
        idle();
    }

    /**
     * Reads the text of a view in list child i. The index counts from the first visible row.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    private void set(TimePicker picker, int hour, int minute) {
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    @Test
    public void listShowsTimesAndPeriod() throws Exception {
        timers.save(timer("07:30", "18:00", TimerPeriod.FIVE_DAY_WEEK_REST_DAYS));
        ListView list = openTimers();
        // The list row shows start and stop as "HH:mm - HH:mm" with the period's label in a second
        // view.
        assertEquals("07:30 - 18:00", row(list, 0, R.id.timer_item));
        assertEquals(app.getString(R.string.period_rest_week), row(list, 0, R.id.timer_period));
    }

    @Test
    public void addStoresANewWorkDaysTimerAndRefusesStartAfterStop() throws Exception {
        openTimers();
        actionBarButton(); // +
        TimerEditFragment editor = (TimerEditFragment) content();
        // A new timer defaults to work days.
        assertTrue(editor.workDaysButton.isChecked());
        set(editor.startTimePicker, 20, 0);
        set(editor.stopTimePicker, 6, 0);
        actionBarButton(); // save
        // A start of 20:00 with a stop of 06:00 is refused with a toast. Nothing is stored, and
        // the editor stays open for another try.
        assertEquals(app.getString(R.string.invalid_start_stop_time), ShadowToast.getTextOfLatestToast());
        assertTrue(timers.findAll().isEmpty());
        set(editor.startTimePicker, 6, 0);
        set(editor.stopTimePicker, 20, 0);
        // With 06:00 to 20:00 the save succeeds: the timer is stored with the work-days period,
        // and the list is shown again.
        actionBarButton();
        List<Timer> stored = timers.findAll();
        assertEquals(TimerPeriod.FIVE_DAY_WEEK_WORK_DAYS, stored.get(0).getPeriod());
        assertEquals("06:00", new SimpleDateFormat("HH:mm").format(stored.get(0).getStartAt()));
        assertTrue(content() instanceof TimerListFragment);
    }

    @Test
    public void editOpensTheTappedTimerAndUpdatesIt() throws Exception {
        timers.save(timer("07:30", "18:00", TimerPeriod.FIVE_DAY_WEEK_REST_DAYS));
        ListView list = openTimers();
        // Tapping a row opens the editor filled from that timer: rest days ticked, hours 7 and 18.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        TimerEditFragment editor = (TimerEditFragment) content();
        assertTrue(editor.restDaysButton.isChecked());
        assertEquals(7, (int) editor.startTimePicker.getCurrentHour());
        assertEquals(18, (int) editor.stopTimePicker.getCurrentHour());
        editor.dailyButton.setChecked(true);
        actionBarButton();
        // Saving after editing updates the same timer instead of adding one, so the store still
        // holds one timer, now daily.
        assertEquals(1, timers.findAll().size());
        assertEquals(TimerPeriod.DAILY, timers.findAll().get(0).getPeriod());
    }

    @Test
    public void deleteRemovesTheTimer() throws Exception {
        timers.save(timer("07:30", "18:00", TimerPeriod.DAILY));
        ListView list = openTimers();
        // Robolectric shows the context menu as a dialog, so item 0 is chosen through the latest
        // dialog's shadow.
        list.showContextMenuForChild(list.getChildAt(0)); // long press
        shadowOf(dialog()).clickOnItem(0); // delete_timer
        idle();
        assertTrue(timers.findAll().isEmpty());
        // The list count drops to 0, so the list was refreshed after the delete.
        assertEquals(0, list.getCount());
    }

    /**
     * SimpleDateFormat("HH:mm").parse gives that time on 1 January 1970 in the default time zone;
     * only the time of day carries meaning.
     */
    static Timer timer(String start, String stop, TimerPeriod period) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Timer timer = new Timer();
        timer.setStartAt(format.parse(start));
        timer.setStopAt(format.parse(stop));
        timer.setPeriod(period);
        return timer;
    }
}
