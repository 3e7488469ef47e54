/*
 * Carries one page of CalendarEvent entries. The list starts empty and has no setter here, so it
 * can only be filled through the list that getEvents returns.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CalendarEventResp implements AdapterItem {
    public CalendarEventResp() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /** The calendar's events of one page (festivals, birthdays ...). */
    private ArrayList<com.telvito.birthdayplus.entity.CalendarEvent> events = new ArrayList<>();

    public ArrayList<com.telvito.birthdayplus.entity.CalendarEvent> getEvents() {
        return events;
    }
}
