package com.telvito.birthdayplus.entity;

public class RecommendUser {

    private String avatar;
    private String name;
    private String description;
    private String uri;
    private double price;
    private int followStatus;
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }

    public double getPrice() {
        return price;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getUid() {
        return uid;
    }
}
