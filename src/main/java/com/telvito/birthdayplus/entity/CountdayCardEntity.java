package com.telvito.birthdayplus.entity;

public class CountdayCardEntity {

    private int dayCount;
    private String headline;
    private String greyInfo;
    private String greyWeekInfo;
    private String daysInfo;
    private String subInfo;
    private boolean leap;
    private int backgroundRes;

    public int getDayCount() {
        return dayCount;
    }

    public String getHeadline() {
        return headline;
    }

    public String getGreyInfo() {
        return greyInfo;
    }

    public String getGreyWeekInfo() {
        return greyWeekInfo;
    }

    public String getDaysInfo() {
        return daysInfo;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public boolean hasLeap() {
        return leap;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
