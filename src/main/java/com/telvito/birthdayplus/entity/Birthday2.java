package com.telvito.birthdayplus.entity;

public class Birthday2 {

    private String calendar;
    private String name;
    private String displayText;

    public String getCalendar() {
        return calendar;
    }

    public String getName() {
        return name;
    }

    public String getDisplayText() {
        return displayText;
    }
}
