/*
 * Merges timer time spans into non-overlapping ones and tells whether a timer's period includes
 * today. mergeIntervals folds the input one span at a time into a growing result with
 * mergeInterval. mergeInterval pulls every span in the result that overlaps the new one and widens
 * the new span to cover them. Spans that are not touched keep their order, and the merged span
 * goes last, so the output is not sorted; INTERVAL_ORDER is the shared start-time comparator for
 * that.
 */
package unnamed;

import de.dorririo.keyapp.database.domain.Timer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class TimerIntervals {

    public static final Comparator<TimeInterval> INTERVAL_ORDER = new TimeIntervalComparator();

    private static List<TimeInterval> mergeInterval(List<TimeInterval> intervals, TimeInterval newInterval) {
        List<TimeInterval> result = new ArrayList<TimeInterval>();
        List<TimeInterval> overlapping = new ArrayList<TimeInterval>();
        for(TimeInterval interval : intervals) {
            // This split decides which spans are absorbed into newInterval; the others are kept
            // unchanged.
            if(interval.overlaps(newInterval)) {
                overlapping.add(interval);
            } else {
                result.add(interval);
            }
        }
        if(overlapping.size() == 0) {
            result.add(newInterval);
        } else {
            for(TimeInterval overlapper : overlapping) {
                // The check is repeated because newInterval grows with each absorbed span; the new
                // start is the earlier start and the new end the later end.
                if(newInterval.overlaps(overlapper)) {
                    Date start;
                    Date end;
                    boolean startBeforeStart = newInterval.startHour < overlapper.startHour
                            || (newInterval.startHour == overlapper.startHour && newInterval.startMinute <= overlapper.startMinute);
                    boolean endAfterEnd = newInterval.endHour > overlapper.endHour
                            || (newInterval.endHour == overlapper.endHour && newInterval.endMinute >= overlapper.endMinute);
                    start = startBeforeStart ? newInterval.startDate : overlapper.startDate;
                    end = endAfterEnd ? newInterval.endDate : overlapper.endDate;
                    // Merging 08:00–10:00 with a new 09:00–11:00: the start comes from the
                    // overlapper (08:00) and the end from the new span (11:00), giving
                    // 08:00–11:00.
                    newInterval = new TimeInterval(start, end);
                } else {
                    throw new IllegalArgumentException("Intervals cannot be merged");
                }
            }
            result.add(newInterval);
        }
        return result;
    }

    public static List<TimeInterval> mergeIntervals(List<TimeInterval> intervals) {
        List<TimeInterval> result = new ArrayList<TimeInterval>();
        for(TimeInterval interval : intervals) {
            // Each step returns a new list, so the caller's list is never modified; an empty input
            // gives an empty result.
            result = mergeInterval(result, interval);
        }
        return result;
    }

    public static boolean isActiveToday(Timer timer) {
        int todayWeekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK uses Calendar numbering, Sunday = 1 through Saturday = 7, and this value is
        // what hasDay receives.
        return timer.getPeriod().hasDay(todayWeekDay);
    }
}
