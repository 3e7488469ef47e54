package com.telvito.birthdayplus.api;

public class LuckyResult {

    private String score;

    public String getScore() {
        return score;
    }
}
