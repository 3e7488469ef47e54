package com.telvito.birthdayplus.date;

import app.calendar.LunarCalendar;
import app.calendar.LunarDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A Gregorian date as year, month (1-12) and day. addDays and setDay change the date in place;
 * plusDays and addMonths return a new one.
 */
public class SolarDate implements Cloneable {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private int year;
    private int month;
    private int day;

    public SolarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static SolarDate today() {
        Calendar c = Calendar.getInstance();
        return new SolarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static SolarDate getToday() {
        return today();
    }

    /**
     * The month and day in the first year from startingYear on where they exist (February 29
     * moves on to the next leap year). With a non-zero daysDiff, a day that does not exist but
     * whose neighbour at daysDiff does gives the day before instead, in the same year, so
     * February 29 with -1 gives February 28.
     */
    public static SolarDate ofMonthDay(int month, int day, int startingYear, int daysDiff) {
        int year = startingYear;
        int dayOffset = 0;
        while (!isValidDate(year, month, day)) {
            // Any month and day that exist at all exist within eight years.
            if (year > startingYear + 8) {
                break;
            }
            if (daysDiff != 0 && isValidDate(year, month, day + daysDiff)) {
                dayOffset = 1;
                break;
            }
            year++;
        }
        return new SolarDate(year, month, day - dayOffset);
    }

    public static SolarDate of(int month, int day, int startingYear, int daysDiff) {
        return ofMonthDay(month, day, startingYear, daysDiff);
    }

    public static SolarDate create(int month, int day, int startingYear, int daysDiff) {
        return ofMonthDay(month, day, startingYear, daysDiff);
    }

    public static boolean isValidDate(int year, int month, int day) {
        return month >= 1 && month <= 12 && day >= 1 && day <= LunarCalendar.getSolarMonthDays(year, month);
    }

    private Calendar toCalendar() {
        Calendar c = new GregorianCalendar(year, month - 1, day, 12, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static SolarDate fromCalendar(Calendar c) {
        return new SolarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Days since 1970-01-01 of this date, independent of time zone and daylight saving. */
    private long epochDay() {
        Calendar c = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return Math.floorDiv(c.getTimeInMillis(), DAY_MILLIS);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isValid() {
        return isValidDate(year, month, day);
    }

    /** Moves this date by the given number of days (negative goes back) and returns it. */
    public SolarDate addDays(int days) {
        Calendar c = toCalendar();
        c.add(Calendar.DAY_OF_MONTH, days);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        return this;
    }

    /** A new date the given number of days later; this one is unchanged. */
    public SolarDate plusDays(int days) {
        return clone().addDays(days);
    }

    /** A new date the given number of months later; the day is clamped to the month's length. */
    public SolarDate addMonths(int months) {
        Calendar c = toCalendar();
        c.add(Calendar.MONTH, months);
        return fromCalendar(c);
    }

    /** 0 is Sunday, 1 Monday ... 6 Saturday. */
    public int getDayOfWeek() {
        return toCalendar().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public int getWeekday() {
        return getDayOfWeek();
    }

    /** "星期一" and so on. */
    public String getWeek() {
        return WEEK_NAMES[getDayOfWeek()];
    }

    /** Days from this date to the other: positive when the other is later. */
    public int daysTo(SolarDate other) {
        return (int) (other.epochDay() - epochDay());
    }

    public int daysUntil(SolarDate other) {
        return daysTo(other);
    }

    public int dayDifference(SolarDate other) {
        return daysTo(other);
    }

    /** Days from the other date to this one: positive when this one is later. */
    public int getDaysFrom(SolarDate other) {
        return other.daysTo(this);
    }

    /** Whole years from this date to the other, counted like an age. */
    public int yearsUntil(SolarDate other) {
        int years = other.year - year;
        if (other.month < month || (other.month == month && other.day < day)) {
            years--;
        }
        return years;
    }

    /** Whole years from the other date to this one, counted like an age. */
    public int yearsSince(SolarDate other) {
        return other.yearsUntil(this);
    }

    public boolean isSameDay(SolarDate other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    public boolean isBefore(SolarDate other) {
        return compare(other) < 0;
    }

    public boolean isAfter(SolarDate other) {
        return compare(other) > 0;
    }

    private int compare(SolarDate other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return Integer.compare(day, other.day);
    }

    /** The time of the given hour and minute on this date, in the device's time zone. */
    public long toMillis(int hour, int minute) {
        Calendar c = new GregorianCalendar(year, month - 1, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The lunar date of this day, or null outside the years the lunar calendar covers. */
    public LunarDate toLunarDate() {
        return LunarCalendar.toLunarDate(year, month, day);
    }

    public LunarDate getLunar() {
        return toLunarDate();
    }

    /** "2024-03-05". */
    public String toDateString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public String toIsoString() {
        return toDateString();
    }

    public String getDateString() {
        return toDateString();
    }

    /** "2024年3月5日". */
    public String toDisplayString() {
        return year + "年" + month + "月" + day + "日";
    }

    public String getDateLabel() {
        return toDisplayString();
    }

    /** "2024.03.05". */
    public String getDateText() {
        return String.format(Locale.US, "%04d.%02d.%02d", year, month, day);
    }

    /** "3月5日". */
    public String getShortDateText() {
        return month + "月" + day + "日";
    }

    public String getDisplayDate() {
        return getShortDateText();
    }

    /** 20240305 for 2024-03-05. */
    public int toDateInt() {
        return (year * 100 + month) * 100 + day;
    }

    public int getDateValue() {
        return toDateInt();
    }

    /** 1 for January 1. */
    public int getDayOfYear() {
        return toCalendar().get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public SolarDate clone() {
        return new SolarDate(year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SolarDate && isSameDay((SolarDate) o);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return toDateString();
    }
}
