package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历出生日期读取
 */
public class CalendarBirthdayReader {
    /**
     * 日历事件所在uri
     */
    String eventsUri = "content://com.android.calendar/events";// android系统日历

    /**
     * 读取日历信息
     */
    public ArrayList<Person> readBirthdays(Context context){
        // A null projection reads every column; the cursor may be null.
        Cursor cursor =context.getContentResolver().query(Uri.parse(eventsUri), null, null,
                null, null);
        ArrayList<Person> persons = new ArrayList<Person>();
        if (cursor != null && cursor.getCount() > 0) {
            long timestamp = System.currentTimeMillis();
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                if(!StringUtils.isEmpty(title) && title.contains("生日")){
                    // Names keep at most the first 8 characters.
                    if(title.length()>8){
                        title = title.substring(0,8);
                    }
                    long dtstart = cursor.getLong(cursor.getColumnIndex("dtstart"));//起始日期
                    // All-day events are stored as UTC midnight, so they are read in UTC.
                    int allDayIndex = cursor.getColumnIndex("allDay");
                    boolean allDay = allDayIndex >= 0 && cursor.getInt(allDayIndex) == 1;
                    Calendar cal = allDay ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
                    cal.setTimeInMillis(dtstart);
                    Person p = new Person();
                    p.setName(title);
                    // An id of its own: the import's selection tells rows apart by uuid (Person.equals).
                    p.setUuid(java.util.UUID.randomUUID().toString());
                    // Year 0 because only month and day are taken from dtstart, in UTC for
                    // all-day events and otherwise in the device's default time zone.
                    p.setYear(0);
                    // Calendar.MONTH is 0-based, so January 0 becomes 1.
                    p.setMonth(cal.get(Calendar.MONTH)+1);
                    p.setDay(cal.get(Calendar.DAY_OF_MONTH));
                    p.setHometown("calendar");

                    // Each person gets a distinct createTime, one millisecond after the previous,
                    // starting just past now.
                    p.setCreateTime(++timestamp);
                    // 0x1|0x2|0x80 = 0x83: remind on the day, 1 day and 7 days ahead.
                    p.setAlarmFlags(AlarmSetting.IN_ADVANCE_0.getFlags()|AlarmSetting.IN_ADVANCE_1.getFlags()|AlarmSetting.IN_ADVANCE_7.getFlags());
                    persons.add(p);
                }
            }

        }
        // Closed even when the query returned no rows.
        if (cursor != null) {
            cursor.close();
        }

        return persons;
    }
}
