package com.telvito.birthdayplus.entity;

public class CalendarEvent {

    private String type;
    private String title;
    private int day;
    private String dateRange;
    private String weekText;
    private String avatarUrl;
    private String factLabel;
    private String imageUrl;
    private String festivalLabel;
    private String uri;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getDay() {
        return day;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getWeekText() {
        return weekText;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getFactLabel() {
        return factLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFestivalLabel() {
        return festivalLabel;
    }

    public String getUri() {
        return uri;
    }
}
