/*
 * Builds the string arrays that lunar date pickers show: month names, leap-aware month lists,
 * ganzhi and plain year labels for 1902 to 2049, and day labels ending in 日. Months are 1-based. A
 * negative month stands for the leap month of that number, and getLeapAdjustedIndex turns it into
 * a position in a year that counts the leap month.
 */
package com.telvito.birthdayplus.utils;

import app.calendar.LunarCalendar;

public class LunarPickerItems
{
    public static String[] getBaseMonthNames()
    {
        return LunarCalendar.BASE_MONTH_NAMES;
    }

    public static String[] getMonthNamesInYear(int year, int month)
    {
        // The length comes from LunarCalendar for the leap-adjusted month. It must not exceed
        // BASE_MONTH_NAMES.length, or arraycopy throws IndexOutOfBoundsException.
        String[] monthNames = new String[LunarCalendar.getMonthNameCount(year, getLeapAdjustedIndex(year, month))];
        System.arraycopy(LunarCalendar.BASE_MONTH_NAMES, 0, monthNames, 0, monthNames.length);
        return monthNames;
    }

    public static String[] getAllMonthNames()
    {
        return LunarCalendar.ALL_MONTH_NAMES;
    }

    public static String[] getLeapAwareMonthNames(int year)
    {
        int leapMonth = LunarCalendar.getLeapMonth(year);
        int count;
        if (leapMonth != 0)
            count = 13;
        else
            count = 12;
        String[] monthStrings = new String[count];
        for (int i = 0; i < count; ++i)
            if (leapMonth != 0)
            {
                // With leap month 4, the 13 slots hold months 1 to 4 at indexes 0 to 3 and the
                // leap fourth month, passed as -4, at index 4. Months 5 to 12 follow at indexes 5
                // to 12, because after the leap slot i itself is the month number.
                if (i < leapMonth)
                    monthStrings[i] = LunarCalendar.getMonthName(i + 1);
                else if (i == leapMonth)
                    monthStrings[i] = LunarCalendar.getMonthName(leapMonth * -1);
                else if (i > leapMonth)
                    monthStrings[i] = LunarCalendar.getMonthName(i);
            } else
                monthStrings[i] = LunarCalendar.getMonthName(i + 1);
        return monthStrings;
    }

    public static String[] getGanzhiYearNames()
    {
        // 148 slots cover 1902 to 2049 inclusive, and a year sits at index year - 1902, so 2000
        // lands at 98.
        String[] yearNames = new String[148];
        for (int i = 1902; i <= 2049; ++i)
            yearNames[(i - 1902)] = (LunarCalendar.getGanzhiYear(i) + "年(" + i + ")");
        return yearNames;
    }

    public static String[] getLunarDayNames(int month)
    {
        int dayNamesCount1 = LunarCalendar.getLunarDayCount(month);
        String[] dayNames = new String[dayNamesCount1];
        for (int i = 1; i <= dayNamesCount1; ++i)
            dayNames[(i - 1)] = (i + "日");
        return dayNames;
    }

    public static String[] getDayNamesOfMonth(int year, int month)
    {
        int dayNamesCount = LunarCalendar.getMonthDayCount(year, month);
        String[] dayNames = new String[dayNamesCount];
        for (int i = 1; i <= dayNamesCount; ++i)
            dayNames[(i - 1)] = (i + "日");
        return dayNames;
    }

    public static String[] getMonthNumbers()
    {
        String[] monthNames = new String[12];
        for (int i = 1; i <= 12; ++i)
            monthNames[(i - 1)] = (i + "月");
        return monthNames;
    }

    public static String[] getYearNumbers()
    {
        String[] allYearNames = new String[148];
        for (int i = 1902; i <= 2049; ++i)
            allYearNames[(i - 1902)] = (i + "年");
        return allYearNames;
    }

    public static int getLeapAdjustedIndex(int year, int month)
    {
        int leapMonth = LunarCalendar.getLeapMonth(year);
        if (leapMonth != 0)
        {
            // With leap month 4, month 5 becomes 6 and the leap month -4 becomes 5, while months 1
            // to 4 stay as they are. Without a leap month the input comes back unchanged.
            if (month > leapMonth)
                ++month;
            else if (leapMonth == month * -1)
                month = ++leapMonth;
        }
        return month;
    }
}
