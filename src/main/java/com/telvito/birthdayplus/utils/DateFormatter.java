/*
 * Reads the current day and month from the default Calendar and formats timestamps given in Unix
 * seconds as text in the default time zone, using four fixed date and time patterns.
 */
package com.telvito.birthdayplus.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {
    public static int getDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so the result runs from 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String formatDate(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Timestamps are seconds and are multiplied by 1000 for Date; a timestamp of 0 gives
        // "1970-01-01" when the default zone is UTC.
        return format.format(new Date(timestamp * 1000));
    }

    public static String formatDotDate(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(timestamp * 1000));
    }

    public static String formatTime(long timestamp) {
        // HH gives a 24-hour clock, e.g. "14:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(timestamp * 1000));
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(timestamp * 1000));
    }
}
