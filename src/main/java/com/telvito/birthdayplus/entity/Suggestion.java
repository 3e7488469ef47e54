package com.telvito.birthdayplus.entity;

public class Suggestion {

    private String cake;
    private String flower;
    private String gift;

    public String getCake() {
        return cake;
    }

    public String getFlower() {
        return flower;
    }

    public String getGift() {
        return gift;
    }
}
