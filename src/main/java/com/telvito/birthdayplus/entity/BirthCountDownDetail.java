package com.telvito.birthdayplus.entity;

public class BirthCountDownDetail {

    private java.util.List<String> images;
    private String id;
    private String title;
    private String date;
    private String countdownText;
    private String days;
    private String weekday;
    private String location;
    private java.util.List<Object> tags;
    private String dt;
    private String label;
    private String unit;
    private String big;
    private java.util.ArrayList<String> smalls;
    private java.util.ArrayList<String> backgrounds;

    public java.util.List<String> getImages() {
        return images;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public String getCountdownText() {
        return countdownText;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getLocation() {
        return location;
    }

    public java.util.List<Object> getTags() {
        return tags;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setSmalls(java.util.ArrayList<String> smalls) {
        this.smalls = smalls;
    }

    public void setBackgrounds(java.util.ArrayList<String> backgrounds) {
        this.backgrounds = backgrounds;
    }
}
