package com.telvito.birthdayplus.calendar;

public class LunarInfo {

    private String dateLabel;
    private app.calendar.LunarCalendar calendar;

    public LunarInfo(String dateLabel, app.calendar.LunarCalendar calendar) {
        this.dateLabel = dateLabel;
        this.calendar = calendar;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public app.calendar.LunarCalendar getCalendar() {
        return calendar;
    }
}
