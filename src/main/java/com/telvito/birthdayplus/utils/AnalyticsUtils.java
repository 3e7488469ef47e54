package com.telvito.birthdayplus.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Map;

/**
 * Another name for part of BirthdayUtils (events, page animations, sizes, reminder help) used by
 * the add-birthday, alarm and detail screens. Each method hands over to BirthdayUtils.
 */
public class AnalyticsUtils {

    public static void logUmengEventWithLabel(Context context, String eventId, String label) {
        BirthdayUtils.logUmengEventWithLabel(context, eventId, label);
    }

    public static void logUmengEventMap(Context context, String eventId, Map<String, String> map) {
        BirthdayUtils.logUmengEventMap(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId, String label) {
        BirthdayUtils.onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        BirthdayUtils.trackEvent(context, eventId, label);
    }

    public static void logEvent(Context context, String eventId, String label) {
        BirthdayUtils.logEvent(context, eventId, label);
    }

    /** A page view, counted as a "page_view" event labelled with the page name. */
    public static void trackPage(Context context, String page) {
        BirthdayUtils.logUmengEventWithLabel(context, "page_view", page);
    }

    /** Opening a page: slides in from the right. */
    public static int getEnterAnim(Context context) {
        return BirthdayUtils.getEnterAnim(context);
    }

    public static int getExitAnim(Context context) {
        return BirthdayUtils.getExitAnim(context);
    }

    public static int getOpenEnterAnim(Context context) {
        return BirthdayUtils.getEnterAnim(context);
    }

    public static int getOpenExitAnim(Context context) {
        return BirthdayUtils.getExitAnim(context);
    }

    /** Going back or closing a page: the page below slides back in from the left. */
    public static int getBackEnterAnim(Context context) {
        return BirthdayUtils.getDefaultInt(context);
    }

    public static int getBackExitAnim(Context context) {
        return BirthdayUtils.getDefaultIntAlt(context);
    }

    public static int getCloseEnterAnim(Context context) {
        return BirthdayUtils.getDefaultInt(context);
    }

    public static int getCloseExitAnim(Context context) {
        return BirthdayUtils.getDefaultIntAlt(context);
    }

    public static int dip2px(Context context, float dip) {
        return BirthdayUtils.dipToPx(context, dip);
    }

    /** The help page on reminders. */
    public static String getReminderHelpUrl() {
        return BirthdayUtils.getRemindUrl();
    }

    public static Notification buildNotification(Context context, String title, String text,
                                                 boolean autoCancel, PendingIntent intent) {
        return BirthdayUtils.buildNotification(context, title, text, autoCancel, intent).build();
    }
}
