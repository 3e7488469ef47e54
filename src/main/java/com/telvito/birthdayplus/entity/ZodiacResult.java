package com.telvito.birthdayplus.entity;

public class ZodiacResult {

    private int friendScore;
    private int loveScore;
    private int weddingScore;
    private int parentScore;
    private String starComment;
    private String masterComment;
    private String loveComment;

    public int getFriendScore() {
        return friendScore;
    }

    public int getLoveScore() {
        return loveScore;
    }

    public int getWeddingScore() {
        return weddingScore;
    }

    public int getParentScore() {
        return parentScore;
    }

    public String getStarComment() {
        return starComment;
    }

    public String getMasterComment() {
        return masterComment;
    }

    public String getLoveComment() {
        return loveComment;
    }
}
