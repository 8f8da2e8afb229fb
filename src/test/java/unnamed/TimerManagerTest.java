/*
 * Tests the timer repository and TimerPeriod's week logic. The first test saves, edits and deletes
 * timers, then builds and merges today's active windows. The second checks which weekdays each
 * period covers for a week starting on Monday and on Sunday. The first work day is static state,
 * so the second test restores Monday when it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import de.dorririo.keyapp.database.domain.Timer;
import de.dorririo.keyapp.database.domain.dict.TimerPeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {

    @Before
    public void setUp() throws Exception {
        DataStores.reset();
    }

    /**
     * Builds today's date at the given hour and minute, with seconds and milliseconds zeroed so
     * equal times compare equal.
     */
    private static Date at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Timer timer(int from, int to, TimerPeriod period) {
        Timer timer = new Timer();
        timer.setStartAt(at(from, 0));
        timer.setStopAt(at(to, 0));
        timer.setPeriod(period);
        return timer;
    }

    /** Timers are saved, edited and deleted; today's windows are merged as the background service builds them. */
    @Test
    public void saveEditDeleteAndMergeTodaysWindows() throws Exception {
        TimerRepository timers = ApplicationTimerManager.getInstance(RuntimeEnvironment.getApplication());
        timers.save(timer(8, 9, TimerPeriod.DAILY));
        // save returns the stored timer, so the same object can later be edited or deleted.
        Timer edited = timers.save(timer(6, 7, TimerPeriod.DAILY));
        timers.save(timer(12, 13, TimerPeriod.FIVE_DAY_WEEK_WORK_DAYS));
        timers.save(timer(12, 13, TimerPeriod.FIVE_DAY_WEEK_REST_DAYS));
        Timer deleted = timers.save(timer(20, 21, TimerPeriod.NEVER));

        edited.setStartAt(at(8, 30));
        edited.setStopAt(at(10, 0));
        timers.save(edited);
        timers.delete(deleted);
        // Four timers remain: daily 08:00-09:00, daily 08:30-10:00, work days 12:00-13:00 and rest
        // days 12:00-13:00; the NEVER timer was deleted.
        assertEquals(4, timers.findAll().size());

        // As KeyAppBackground.refreshWindows builds them.
        List<TimeInterval> intervals = new ArrayList<>();
        for (Timer timer : timers.findAll()) {
            // Exactly one of the work-day and rest-day timers passes on any day, so three
            // intervals remain.
            if (TimerIntervals.isActiveToday(timer)) {
                intervals.add(new TimeInterval(timer.getStartAt(), timer.getStopAt()));
            }
        }
        // One of work days / rest days is active on any day.
        assertEquals(3, intervals.size());
        // 08:00-09:00 and 08:30-10:00 overlap and merge into 08:00-10:00, while 12:00-13:00 stays
        // alone. Sorting afterwards makes the morning window first, whatever order mergeIntervals
        // returns.
        List<TimeInterval> windows = TimerIntervals.mergeIntervals(intervals);
        Collections.sort(windows, TimerIntervals.INTERVAL_ORDER);
        assertEquals(2, windows.size());
        assertEquals(8, windows.get(0).startHour);
        assertEquals(10, windows.get(0).endHour);
        assertEquals(12, windows.get(1).startHour);
        assertEquals(13, windows.get(1).endHour);
    }

    /** Work and rest days split the week: Monday to Friday, or Saturday and Sunday (six-day week: Sunday only); a set first work day moves them. */
    @Test
    public void periodsCoverTheirDays() {
        assertWeek(Calendar.SATURDAY, Calendar.SUNDAY);
        // Weeks that start on Sunday: Sunday to Thursday, or Friday and Saturday (six-day week: Saturday only).
        TimerPeriod.setFirstWorkDayOfWeek(Calendar.SUNDAY);
        try {
            assertWeek(Calendar.FRIDAY, Calendar.SATURDAY);
        } finally {
            TimerPeriod.setFirstWorkDayOfWeek(Calendar.MONDAY);
        }
    }

    /** The sixth day rests in a five-day week only; the rest day in both. */
    private static void assertWeek(int sixthDay, int restDay) {
        // Walks Calendar.SUNDAY (1) to Calendar.SATURDAY (7). With a Monday start, sixthDay is
        // Saturday and restDay is Sunday. A five-day week then works Monday to Friday, and a
        // six-day week works every day but Sunday.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            boolean weekend = day == sixthDay || day == restDay;
            assertEquals(!weekend, TimerPeriod.FIVE_DAY_WEEK_WORK_DAYS.hasDay(day));
            assertEquals(weekend, TimerPeriod.FIVE_DAY_WEEK_REST_DAYS.hasDay(day));
            assertEquals(day != restDay, TimerPeriod.SIX_DAY_WEEK_WORK_DAYS.hasDay(day));
            assertEquals(day == restDay, TimerPeriod.SIX_DAY_WEEK_REST_DAYS.hasDay(day));
            assertEquals(true, TimerPeriod.DAILY.hasDay(day));
            assertEquals(false, TimerPeriod.NEVER.hasDay(day));
        }
    }
}
