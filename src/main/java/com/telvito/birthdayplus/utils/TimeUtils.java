package com.telvito.birthdayplus.utils;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times for display and logs. Server times are Unix seconds; a value too large
 * to be seconds (after the year 5000) is taken as milliseconds.
 */
public class TimeUtils {

    private static final long MILLIS_THRESHOLD = 100000000000L;

    private static long toMillis(long time) {
        return time >= MILLIS_THRESHOLD ? time : time * 1000L;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    /** "2024-03-05 14:07". */
    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** The same for a time given as a number in text; text that is not a number is returned as it is. */
    public static String formatTime(String time) {
        try {
            return formatTime(Long.parseLong(time.trim()));
        } catch (RuntimeException e) {
            return time;
        }
    }

    /** "2024-03-05 14:07:09". */
    public static String formatDateTimeSeconds(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "2024-03-05". */
    public static String format(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** The current time as formatDateTimeSeconds gives it. */
    public static String currentTimestamp() {
        return formatDateTimeSeconds(System.currentTimeMillis());
    }

    /** "14:07" today, "昨天" yesterday, "03-05" earlier this year, "2023-03-05" before that. */
    public static String formatMessageTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(toMillis(time));
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format(time, "HH:mm");
            }
            if (days == 1) {
                return "昨天";
            }
            return format(time, "MM-dd");
        }
        return format(time, "yyyy-MM-dd");
    }

    /** True for a location fixed at most maxAgeMillis ago. */
    public static boolean isRecent(Location location, long maxAgeMillis) {
        return location != null && System.currentTimeMillis() - location.getTime() <= maxAgeMillis;
    }
}
