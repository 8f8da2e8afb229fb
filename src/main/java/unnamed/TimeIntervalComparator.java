/*
 * Orders intervals by start hour, then by start minute. End times are ignored, so intervals
 * starting at the same minute compare equal.
 */
package unnamed;

import java.util.Comparator;

final class TimeIntervalComparator implements Comparator<TimeInterval> {

    @Override
    public final int compare(TimeInterval a, TimeInterval b) {
        // Hours decide first: 09:30 sorts before 10:05 no matter the minutes.
        if(a.startHour < b.startHour) {
            return -1;
        } else if(a.startHour == b.startHour) {
            if(a.startMinute < b.startMinute) {
                return -1;
            } else if(a.startMinute == b.startMinute) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

}
