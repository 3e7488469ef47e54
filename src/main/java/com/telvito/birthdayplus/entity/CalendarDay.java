package com.telvito.birthdayplus.entity;

public class CalendarDay {

    private int day;
    private int year;
    private int firstWeekday;
    private String key;
    private boolean hasBirthday;
    private boolean weekend;
    private String price;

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

    public String getKey() {
        return key;
    }

    public boolean isHasBirthday() {
        return hasBirthday;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    /** The day's price as the server sends it, e.g. "168.5"; absent on days without a price. */
    public String getPrice() {
        return price;
    }
}
