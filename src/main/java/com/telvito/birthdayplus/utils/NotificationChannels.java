package com.telvito.birthdayplus.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.telvito.birthdayplus.entity.RemindEvent;

import java.util.ArrayList;

/**
 * NotificationHelper under the name the alarm and settings screens use, plus switching the
 * reminder notifications on and off.
 */
public class NotificationChannels {

    public static void createChannel(Context context) {
        NotificationHelper.createChannel(context);
    }

    public static void ensureChannel(Context context, NotificationManager manager) {
        NotificationHelper.ensureChannel(context, manager);
    }

    public static boolean isChannelEnabled(Context context) {
        return NotificationHelper.isChannelEnabled(context);
    }

    public static void showLongNotification(Context context, ArrayList<RemindEvent> events) {
        NotificationHelper.showLongNotification(context, events);
    }

    public static void showEventNotification(RemindEvent event, Context context) {
        NotificationHelper.showEventNotification(event, context);
    }

    /** Reminders switched on: the summary of today's reminders is shown again. */
    public static void enable(Context context) {
        NotificationHelper.refreshLongNotification(context);
    }

    /** Reminders switched off: the summary and the reminder notification are removed. */
    public static void disable(Context context) {
        NotificationHelper.cancelLongNotification(context);
        NotificationHelper.cancelReminderNotification(context);
    }
}
