package com.telvito.birthdayplus.entity;

public class CalendarDay {

    private int day;
    private int year;
    private int firstWeekday;
    private String key;
    private boolean hasBirthday;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getFirstWeekday() {
        return firstWeekday;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHasBirthday(boolean hasBirthday) {
        this.hasBirthday = hasBirthday;
    }
}
