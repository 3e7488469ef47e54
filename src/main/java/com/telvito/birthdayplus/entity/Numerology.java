package com.telvito.birthdayplus.entity;

public class Numerology implements java.io.Serializable {

    private int score;
    private String relationName;
    private String description;
    private String friendResult;
    private String userResult;

    public int getScore() {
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
