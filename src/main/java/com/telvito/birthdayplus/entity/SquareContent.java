package com.telvito.birthdayplus.entity;

public class SquareContent {

    private int commentCount;
    private int upCount;
    private int downCount;

    public int getCommentCount() {
        return commentCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public int getDownCount() {
        return downCount;
    }
}
