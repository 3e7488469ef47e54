package com.telvito.birthdayplus.entity;

public class HomeBanner {

    private int topPercent;
    private int rightPercent;
    private String imageUrl;
    private long endTime;
    private long startTime;
    private String uri;
    private int id;

    public int getTopPercent() {
        return topPercent;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUri() {
        return uri;
    }

    public int getId() {
        return id;
    }
}
