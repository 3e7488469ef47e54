package com.telvito.birthdayplus.calendar;

/**
 * Text forms of birthday dates.
 */
public class BirthdayFormat {

    /** Month and day as "3月5日", for a solar or a lunar date alike. */
    public static String formatMonthDay(int month, int day) {
        return month + "月" + day + "日";
    }
}
