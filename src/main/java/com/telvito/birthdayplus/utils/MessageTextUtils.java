/*
 * Turns timestamps into display strings, building a new SimpleDateFormat on every call, so the
 * methods share no state. formatMonthDayTime and formatTimeOfDay take milliseconds.
 * formatDateTimeSeconds, formatFullDateTime and formatRelativeTime take seconds and multiply by
 * 1000 first. formatRelativeTime picks a wording from the timestamp's age and reuses the two
 * millisecond formatters for older times.
 */
package com.telvito.birthdayplus.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MessageTextUtils {

    /**
     * MM月dd日 HH:mm
     */
    public static String formatMonthDayTime(long mills) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        return formatter.format(new Date(mills));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTimeSeconds(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(seconds * 1000));
    }

    /**
     * "yyyy年MM月dd日 HH:mm"
     */
    public static String formatFullDateTime(long mills) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return formatter.format(new Date(mills * 1000));
    }

    public static String formatTimeOfDay(long mills) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(mills));
    }


    /**
     * 秒
     */
    public static String formatRelativeTime(long times) {
        long mills = 1000 * times;
        // Age in milliseconds. A timestamp ahead of the device clock gives a negative age and
        // takes the first branch.
        long time = new Date().getTime() - mills;
        String value;
        if (time < 0) {
            value = "您穿越了";
        } else if (time < 40 * 1000) {
            value = "刚刚";
        } else if (time < 60 * 1000) {
            // Reached for ages of 40 to 59 s, printed as whole seconds: 45,700 ms gives 45秒前.
            value = (time / 1000) + "秒前";
        } else if (time < 60 * 60 * 1000) {
            // Under one hour prints whole minutes: 125,000 ms gives 2分钟前.
            value = (time / (60 * 1000)) + "分钟前";
        } else {
            // Times an hour old or more are compared with today's local midnight and then with
            // yesterday's. A time two hours ago but before midnight lands in the yesterday branch.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (mills > calendar.getTimeInMillis()) {
                value = "今天 " + formatTimeOfDay(mills);
            } else {
                calendar.add(Calendar.DATE, -1);
                if (mills > calendar.getTimeInMillis()) {
                    value = "昨天 " + formatTimeOfDay(mills);
                } else {
                    value = formatMonthDayTime(mills);
                }
            }
        }
        return value;
    }

}
