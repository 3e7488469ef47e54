package com.telvito.birthdayplus.calendar;

import com.telvito.birthdayplus.date.SolarDate;

import app.calendar.LunarDate;

/**
 * Works on one solar date at a time: set year, month and day, then read its weekday or its lunar
 * date. The shared instance keeps the last date set.
 */
public class CalendarHelper {
    private static CalendarHelper instance;

    private int year;
    private int month;
    private int day;

    public static synchronized CalendarHelper getInstance() {
        if (instance == null) {
            instance = new CalendarHelper();
        }
        return instance;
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

    /** 0 for Sunday to 6 for Saturday. */
    public int getDayOfWeek() {
        return new SolarDate(year, month, day).getDayOfWeek();
    }

    /** The lunar date of the date set, as year, month and day; a leap month is negative. */
    public CalendarDate toLunar() {
        LunarDate lunar = new SolarDate(year, month, day).toLunarDate();
        return new CalendarDate(lunar.getYear(), lunar.getMonth(), lunar.getDay());
    }

    public int getLunarMonth() {
        return new SolarDate(year, month, day).toLunarDate().getMonth();
    }

    public int getLunarDay() {
        return new SolarDate(year, month, day).toLunarDate().getDay();
    }
}
