/*
 * Writes the app's reminders into the system calendar through the CalendarContract content
 * provider. syncReminders first removes every event this class inserted, found by a marker in
 * SYNC_DATA10, and then inserts up to 50 new ones, so repeated syncs replace the events instead of
 * adding to them. Each insert finds the app's calendar by name, creating a local calendar on first
 * use, then adds the event and a reminder that fires at its start. Writes use sync-adapter URIs
 * carrying the same account name and type that the calendar was created with. syncCalendar feeds
 * this with JSON stored by the alarm update and parsed by RemindParser.
 */
package com.telvito.birthdayplus.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import com.telvito.birthdayplus.api.RemindParser;
import com.telvito.birthdayplus.entity.RemindEvent;
import com.telvito.birthdayplus.entity.RemindResp;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class CalendarReminderHelper {

    /**
     * Provider URIs for calendars, events and reminders; the write paths add sync-adapter query
     * parameters to them.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Stored in each inserted event's SYNC_DATA10 column so deleteAppEvents can tell the app's
     * events apart from the user's.
     */
    private static String syncMarker = "birthdayplus";
    /**
     * findCalendarId matches calendars by this NAME value, so changing it would make the app
     * create a second calendar and lose track of the first.
     */
    private static String calendarName = "生日管家";
    private static String calendarDisplayName = "生日管家";
    /**
     * Used both when creating the calendar and in every sync-adapter URI, so it must stay the same
     * across those calls.
     */
    private static String accountName = "reminder@calendar.example";
    private static String accountType = "LOCAL";
    /**
     * Appended to the description of events on devices not made by Xiaomi.
     */
    private static String shareUrl = "http://link.example/share";

    // 创建一个日历帐户
    private static long createLocalCalendar(Context context) {
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, CalendarReminderHelper.calendarName);

        value.put(Calendars.ACCOUNT_NAME, CalendarReminderHelper.accountName);
        value.put(Calendars.ACCOUNT_TYPE, CalendarReminderHelper.accountType);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CalendarReminderHelper.calendarDisplayName);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, 700);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.OWNER_ACCOUNT, CalendarReminderHelper.accountName);
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = Uri.parse(CalendarReminderHelper.calendarsUri);
        // Inserting into the calendars table needs the caller-is-sync-adapter flag along with the
        // account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CalendarReminderHelper.accountName)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarReminderHelper.accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id, or -1 when the provider rejects the insert.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Adds one event plus its reminder to the app's calendar; a null context, a missing calendar
     * or a failed event insert all return silently without writing a reminder.
     */
    public static void insertEvent(Context context, String eventTitle, String eventDesc, String eventLocation, long reminderTimeMs) {
        if (context == null) {
            return;
        }

        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return;
        }

        ContentValues event = new ContentValues();
        event.put(Events.TITLE, eventTitle);
        event.put(Events.DESCRIPTION, eventDesc);
        event.put(Events.CALENDAR_ID, calId);

        // 输入event的开始时间和结束时间
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(reminderTimeMs);
        // Start and end both equal reminderTimeMs, since the Calendar round trip leaves the value
        // unchanged, so the event lasts zero time.
        long start = startTime.getTime().getTime();

        startTime.setTimeInMillis(start);
        long end = startTime.getTime().getTime();

        event.put(Events.DTSTART, start);
        event.put(Events.DTEND, end);
        event.put(Events.HAS_ALARM, 1);// 设置有闹钟提醒
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");// 时区
        // This marker is what lets deleteAppEvents remove the event on the next sync.
        event.put(Events.SYNC_DATA10, CalendarReminderHelper.syncMarker);

        // 小米日历可用参数
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Only Xiaomi devices get the link and the extra display fields; on other devices
            // eventLocation is not stored at all.
            event.put(Events.SYNC_DATA1, eventLocation);
            event.put(Events.SYNC_DATA2, "点击查看详情");
            event.put(Events.SYNC_DATA3, "com.telvito.birthdayplus");

            event.put(Events.MUTATORS, "com.android.calendar");
            event.put(Events.CUSTOM_APP_PACKAGE, "com.miui.calendar");
            event.put(Events.STATUS, "1");
            event.put(Events.HAS_EXTENDED_PROPERTIES, "6");
            event.put(Events.HAS_ATTENDEE_DATA, "1");

            event.put(Events.SYNC_DATA6, "third_party");
        }

        Uri newEvent;
        Uri eventUri = Uri.parse(CalendarReminderHelper.eventsUri);
        eventUri = eventUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CalendarReminderHelper.accountName)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarReminderHelper.accountType)
                .build();
        newEvent = context.getContentResolver().insert(eventUri, event);
        if (newEvent == null) {
            return;
        }

        // 添加提醒
        ContentValues values = new ContentValues();
        // Ties the reminder to the row id just returned for the new event.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // A lead time of 0 minutes makes the alert fire at the event's start.
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderUri2 = Uri.parse(CalendarReminderHelper.remindersUri);
        reminderUri2 = reminderUri2.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CalendarReminderHelper.accountName)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarReminderHelper.accountType)
                .build();
        context.getContentResolver().insert(reminderUri2, values);
    }

    /**
     * After creating the calendar it looks the calendar up by name again instead of using the
     * returned long id; -1 means no calendar could be found or made.
     */
    private static int getOrCreateCalendarId(Context context) {
        int rst = CalendarReminderHelper.findCalendarId(context);
        if (rst >= 0) {
            return rst;
        }
        long newId = CalendarReminderHelper.createLocalCalendar(context);
        return newId >= 0 ? CalendarReminderHelper.findCalendarId(context) : -1;
    }

    /**
     * Queries all calendars with no filter and returns the _ID of the first row whose NAME equals
     * calendarName, or -1 on a null cursor or no match.
     */
    private static int findCalendarId(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(CalendarReminderHelper.calendarsUri);
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = cr.query(uri, null, selection, selectionArgs, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(Calendars._ID));
                    String name = cursor.getString(cursor.getColumnIndex(Calendars.NAME));
                    if (CalendarReminderHelper.calendarName.equals(name)) {
                        return id;
                    }
                } while (cursor.moveToNext());
            }
            return -1;
        } finally {
            // The finally block closes the cursor on the early return from inside the loop as
            // well.
            cursor.close();
        }
    }

    /**
     * Scans every event and deletes, one by one by id, those whose SYNC_DATA10 equals the marker;
     * a delete result of -1 ends the scan early.
     */
    public static void deleteAppEvents(Context context) {
        if (context == null) {
            return;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(CalendarReminderHelper.eventsUri);
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = cr.query(uri, null, selection, selectionArgs, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String mark = cursor.getString(cursor.getColumnIndex(Events.SYNC_DATA10));
                    if (!TextUtils.isEmpty(mark) && CalendarReminderHelper.syncMarker.equals(mark)) {
                        int id = cursor.getInt(cursor.getColumnIndex(Events._ID));
                        // The delete URI carries no sync-adapter parameters, unlike the insert
                        // URIs.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CalendarReminderHelper.eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the reminders the last alarm update stored (AppUtils2.getAlarmEvents) into the
     * calendar; stored text that does not parse leaves the calendar unchanged.
     */
    public static void syncCalendar(Context context) {
        try {
            syncReminders(context, new RemindParser().parse(AppUtils2.getAlarmEvents()));
        } catch (JSONException e) {
        }
    }

    public static void syncReminders(Context context, RemindResp resp) {
        if (context == null) {
            return;
        }
        // 先清除所有事件
        CalendarReminderHelper.deleteAppEvents(context);
        // The delete above runs before this check, so an empty or null response still clears the
        // app's earlier events.
        if (resp == null || resp.getEvents() == null || resp.getEvents().size() <= 0) {
            return;
        }
        ArrayList<RemindEvent> events = resp.getEvents();
        // 至多添加50个生日
        for (int i = 0; i < events.size() && i < 50; i++) {
            RemindEvent re = events.get(i);
            // Xiaomi devices get a prefixed title from the content and the link as location; other
            // devices insert only events with a non-empty message.
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                String title = "[生日管家] " + re.getContent();
                String content = re.getContent();
                String location = re.getLink();
                // getTime is in seconds; the long multiplier gives milliseconds without int
                // overflow, e.g. 1700000000 becomes 1700000000000.
                CalendarReminderHelper.insertEvent(context, title, content, location, re.getTime() * 1000L);
            } else if (!TextUtils.isEmpty(re.getMessage())) {
                String realLocation = re.getLink();
                String description = re.getMessage() + CalendarReminderHelper.shareUrl;
                CalendarReminderHelper.insertEvent(context, re.getMessage(), description, realLocation, re.getTime() * 1000L);
            }
        }
    }
}
