package com.telvito.birthdayplus.entity;

/**
 * A picked birthday: year, month (1-12) and day, shown as "1990年6月1日".
 */
public class Birthday2 implements java.io.Serializable {

    private String calendar;
    private String name;
    private int year;
    private int month;
    private int day;

    public Birthday2() {
    }

    public Birthday2(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getCalendar() {
        return calendar;
    }

    public String getName() {
        return name;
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

    public String getDisplayText() {
        return (year > 0 ? year + "年" : "") + month + "月" + day + "日";
    }
}
