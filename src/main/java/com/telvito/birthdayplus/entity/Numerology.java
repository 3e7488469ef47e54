package com.telvito.birthdayplus.entity;

public class Numerology {

    private String score;
    private String relationName;
    private String description;
    private String friendResult;
    private String userResult;

    public String getScore() {
        return score;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getDescription() {
        return description;
    }

    public String getFriendResult() {
        return friendResult;
    }

    public String getUserResult() {
        return userResult;
    }
}
