package com.telvito.birthdayplus.dao;

import com.telvito.birthdayplus.date.Festival;
import com.telvito.birthdayplus.date.FestivalEvent;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.Birthday;

import java.util.ArrayList;

import app.calendar.CalendarEvent;
import app.calendar.Festivals;

/**
 * The festivals the festival reminder screen speaks of, by its "type" extra: 0 mother's day,
 * 1 father's day, 2 Qixi, 3 Valentine's day. Each is a Birthday entry named after the festival,
 * with its next date from today (found with the calendar's festival rules, app.calendar.Festivals)
 * and the days to go; Qixi counts as lunar.
 */
public class FestivalDao {

    private static final Festival[] TYPES = {
            Festival.MUQINJIE, Festival.FUQINJIE, Festival.QIXI, Festival.QINGRENJIE
    };

    private static Birthday[] festivals;

    /** Works out the next date of each festival, counted from today. */
    public static void init() {
        Birthday[] table = new Birthday[TYPES.length];
        SolarDate today = SolarDate.today();
        SolarDate date = new SolarDate(today.getYear(), today.getMonth(), today.getDay());
        int found = 0;
        // A festival comes round at least once in any 366 days in a row.
        for (int days = 0; days <= 366 && found < TYPES.length; days++) {
            ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();
            Festivals.collectFestivalsOnDay(date.getYear(), date.getMonth(), date.getDay(), events, false);
            for (CalendarEvent event : events) {
                Festival festival = ((FestivalEvent) event).getFestival();
                for (int type = 0; type < TYPES.length; type++) {
                    if (TYPES[type] == festival && table[type] == null) {
                        Birthday entry = new Birthday();
                        entry.setName(festival.getName());
                        entry.setLunar(festival == Festival.QIXI);
                        entry.setLunarDays(days);
                        entry.setSolarDays(days);
                        entry.setSolarDate(date.getShortDateText());
                        table[type] = entry;
                        found++;
                    }
                }
            }
            date.addDays(1);
        }
        festivals = table;
    }

    /** The festival of the type, or null for a type that names none. */
    public static Birthday getFestival(int type) {
        if (festivals == null) {
            init();
        }
        if (type < 0 || type >= festivals.length) {
            return null;
        }
        return festivals[type];
    }
}
