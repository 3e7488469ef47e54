package com.telvito.birthdayplus.entity;

public class PresentCardResult {

    private java.util.List<Object> cards;

    public java.util.List<Object> getCards() {
        return cards;
    }
}
