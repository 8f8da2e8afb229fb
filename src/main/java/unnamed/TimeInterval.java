/*
 * Time-of-day span built from two dates. It keeps the original dates alongside each one's hour and
 * minute in the default time zone, and compares only those clock values, never the date part.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class TimeInterval {

    final Date startDate;
    final Date endDate;
    final int startHour;
    final int startMinute;
    final int endHour;
    final int endMinute;

    public TimeInterval(Date start, Date end) {
        this.startDate = start;
        this.endDate = end;
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        this.startHour = startCal.get(Calendar.HOUR_OF_DAY);
        this.startMinute = startCal.get(Calendar.MINUTE);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        this.endHour = endCal.get(Calendar.HOUR_OF_DAY);
        this.endMinute = endCal.get(Calendar.MINUTE);
    }

    public final boolean overlaps(TimeInterval interval) {
        // Two spans overlap when either one's start lies inside the other, bounds included;
        // 08:00–10:00 and 10:00–12:00 overlap because 10:00 is inside the first.
        return this.containsTime(interval.startHour, interval.startMinute) ||
                interval.containsTime(this.startHour, this.startMinute);
    }

    public final boolean containsTime(int hour, int minute) {
        // Hours decide first and minutes only on an equal hour; a span whose end is before its
        // start, such as 22:00–02:00, contains no time at all.
        return (hour > this.startHour || (hour == this.startHour && minute >= this.startMinute)) &&
                (hour < this.endHour || (hour == this.endHour && minute <= this.endMinute));
    }

}
