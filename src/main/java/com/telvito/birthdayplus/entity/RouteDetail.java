package com.telvito.birthdayplus.entity;

public class RouteDetail {

    private String avatar;
    private String name;
    private int gender;
    private int year;
    private int month;
    private int day;
    private int lunar;
    private int areaId;
    private String description;
    private String tags;
    private String count;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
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

    public int getLunar() {
        return lunar;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getCount() {
        return count;
    }
}
