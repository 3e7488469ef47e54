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

    /** Whether the date was picked on the lunar calendar; the year, month and day stay solar. */
    private boolean lunar;

    public boolean isLunar() {
        return lunar;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    /** "1990年3月7日". */
    public String getSolarDateText() {
        return toDisplayString();
    }

    /** "庚午年二月十一" from the lunar date of the day. */
    public String getLunarDateText() {
        app.calendar.LunarDate l = toLunarDate();
        return l == null ? "" : app.calendar.LunarCalendar.formatLunarDate(l.getYear(), l.getMonth(), l.getDay());
    }

    /** Days from the other date until this one: positive when this one is later. */
    public int daysFrom(SolarDate other) {
        return other.daysTo(this);
    }
}
