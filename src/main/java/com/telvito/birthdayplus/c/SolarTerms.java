package com.telvito.birthdayplus.c;

import app.calendar.LunarCalendar;

/**
 * The two solar terms (节气) of each solar month: the first one (小寒, 立春, 惊蛰 ...) and the
 * second one (大寒, 雨水, 春分 ...). Months run 1-12.
 */
public class SolarTerms {

    /** Day of the month of the month's first term. */
    public static int getFirstTermDay(int year, int month) {
        return termDay(year, month, (month - 1) * 2);
    }

    /** Day of the month of the month's second term. */
    public static int getSecondTermDay(int year, int month) {
        return termDay(year, month, (month - 1) * 2 + 1);
    }

    /** The name of the term falling on the date, or an empty string. */
    public static String getTermName(int year, int month, int day) {
        return LunarCalendar.getHolidayName(year, month, day);
    }

    private static int termDay(int year, int month, int term) {
        int days = LunarCalendar.getSolarMonthDays(year, month);
        for (int d = 1; d <= days; d++) {
            if (LunarCalendar.getSolarTermIndex(year, month, d) == term) {
                return d;
            }
        }
        return 0;
    }
}
