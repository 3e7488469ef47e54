package com.telvito.birthdayplus.calendar;

public class LunarInfo {

    private String dateLabel;
    private app.calendar.LunarCalendar calendar;

    public String getDateLabel() {
        return dateLabel;
    }

    public app.calendar.LunarCalendar getCalendar() {
        return calendar;
    }
}
