package com.telvito.birthdayplus.entity;

public class BirthdayInfo implements java.io.Serializable {

    private String lunarText;
    private String solarText;
    private int year;
    private int month;
    private int day;
    private boolean lunar;
    private String title;
    private String tabParam;

    public String getLunarText() {
        return lunarText;
    }

    public String getSolarText() {
        return solarText;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isLunar() {
        return lunar;
    }

    public String getTitle() {
        return title;
    }

    public String getTabParam() {
        return tabParam;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }
}
