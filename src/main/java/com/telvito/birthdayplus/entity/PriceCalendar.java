package com.telvito.birthdayplus.entity;

public class PriceCalendar {

    private String remindId;
    private java.util.HashMap<Integer,java.util.List<com.telvito.birthdayplus.entity.CalendarDay>> monthDays;
    private java.util.List<Integer> months;
    private java.util.HashMap<String,com.telvito.birthdayplus.entity.CalendarDay> dayInfos;

    public String getRemindId() {
        return remindId;
    }

    public java.util.HashMap<Integer,java.util.List<com.telvito.birthdayplus.entity.CalendarDay>> getMonthDays() {
        return monthDays;
    }

    public java.util.List<Integer> getMonths() {
        return months;
    }

    public java.util.HashMap<String,com.telvito.birthdayplus.entity.CalendarDay> getDayInfos() {
        return dayInfos;
    }
}
