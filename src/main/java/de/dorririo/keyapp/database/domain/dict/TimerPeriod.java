/*
 * Describes the weekdays on which a timer repeats: a single day, never, daily, or the work or rest
 * days of a five- or six-day week, each encoded as an 8-bit day mask. The work-day and rest-day
 * masks depend on the shared static first work day, so every constant's flag is recomputed
 * whenever that day changes.
 */
package de.dorririo.keyapp.database.domain.dict;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public enum TimerPeriod {

	SUNDAY(1), MONDAY(2), TUESDAY(3), WEDNESDAY(4), THURSDAY(5), FRIDAY(6), SATURDAY(7), NEVER(0), DAILY(-1), SIX_DAY_WEEK_WORK_DAYS(-2), FIVE_DAY_WEEK_WORK_DAYS(-3), SIX_DAY_WEEK_REST_DAYS(
			-4), FIVE_DAY_WEEK_REST_DAYS(-5);

	/**
	 * Bits 0 to 7 are set; bit 0 belongs to no day, so DAILY and the work-day masks keep it.
	 */
	private static final int FULL_WEEK_FLAG = 0b11111111;

	private static int firstWorkDayOfWeek = Calendar.MONDAY; // (1 - Sunday, 7 - Saturday)

	static {
		// The constants are built before this field is set, so their flags are computed again.
		setFirstWorkDayOfWeek(firstWorkDayOfWeek);
	}

	private int id;
	private int flag;

	private TimerPeriod(int id) {
		this.id = id;
		this.flag = calculateFlag(id);
	}

	// Bit n of the flag is set when the day with id n is included (1 - Sunday, 7 - Saturday).
	// The day before the first work day is a rest day, and in a five-day week so is the sixth.
	private static int calculateFlag(int id) {
		// With Monday (2) first, weekMask clears bit 7 (Saturday) and notRestDay clears bit 1
		// (Sunday). This gives FIVE_DAY_WEEK_WORK_DAYS 0x7D, SIX_DAY_WEEK_WORK_DAYS 0xFD,
		// FIVE_DAY_WEEK_REST_DAYS 0x82 and SIX_DAY_WEEK_REST_DAYS 0x02.
		int weekMask = FULL_WEEK_FLAG & ~(1 << ((firstWorkDayOfWeek + 4) % 7 + 1));
		int notRestDay = ~(1 << ((firstWorkDayOfWeek + 5) % 7 + 1));
		int result = FULL_WEEK_FLAG;
		switch (id) {
		case -4:
			weekMask = FULL_WEEK_FLAG;
			// fall through
		case -5:
			result = ~(weekMask & notRestDay) & 0xff;
			break;
		case -2:
			weekMask = FULL_WEEK_FLAG;
			// fall through
		case -3:
			result = weekMask & notRestDay;
			break;
		case -1:
			break;
		case 0:
			result = 0;
			break;
		default:
			result = 1 << id;
			break;
		}
		return result;
	}

	public final boolean hasDay(int day) {
		return id == day || (flag & (1 << day)) != 0;
	}

	public final List<TimerPeriod> toDayList() {
		final ArrayList<TimerPeriod> dayList = new ArrayList<>(7);
		if (this.hasDay(1))
			dayList.add(SUNDAY);
		if (this.hasDay(2))
			dayList.add(MONDAY);
		if (this.hasDay(3))
			dayList.add(TUESDAY);
		if (this.hasDay(4))
			dayList.add(WEDNESDAY);
		if (this.hasDay(5))
			dayList.add(THURSDAY);
		if (this.hasDay(6))
			dayList.add(FRIDAY);
		if (this.hasDay(7))
			dayList.add(SATURDAY);
		return dayList;
	}

	public static TimerPeriod valueByFlag(int flagValue) {
		for (TimerPeriod timerPeriod : values()) {
			// The first constant in declaration order wins, so with Monday first the flag 0x02
			// yields SUNDAY rather than SIX_DAY_WEEK_REST_DAYS; a flag with no match throws.
			if (flagValue == timerPeriod.getFlag())
				return timerPeriod;
		}
		throw new IllegalArgumentException();
	}

	public final int getFlag() {
		return this.flag;
	}

	public static void setFirstWorkDayOfWeek(int firstWorkDayOfWeek) {
		// Flags read earlier through getFlag keep their old values and may no longer match after
		// this call.
		TimerPeriod.firstWorkDayOfWeek = firstWorkDayOfWeek;
		for (TimerPeriod period : TimerPeriod.values())
			period.flag = TimerPeriod.calculateFlag(period.id);
	}
}
