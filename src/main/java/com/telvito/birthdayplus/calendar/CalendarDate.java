package com.telvito.birthdayplus.calendar;

import com.telvito.birthdayplus.date.SolarDate;

import java.util.Calendar;

/**
 * A calendar day (year, month 1-12, day) as the calendar and birthday screens pass it around.
 */
public class CalendarDate extends SolarDate {

    public CalendarDate(int year, int month, int day) {
        super(year, month, day);
    }

    public static CalendarDate today() {
        Calendar c = Calendar.getInstance();
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Days from the other date until this one: positive when this one is later. */
    public int daysFrom(SolarDate other) {
        return other.daysTo(this);
    }
}
