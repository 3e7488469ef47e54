package com.telvito.birthdayplus.mvvm.ranklist.model;

public class BroadcasterRankListUserBean {

    private int userId;
    private String avatar;
    private String score;

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScore() {
        return score;
    }
}
