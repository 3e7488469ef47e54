package com.telvito.birthdayplus.entity;

public class PresentCardResult implements java.io.Serializable {

    private java.util.List<Object> cards;

    public java.util.List<Object> getCards() {
        return cards;
    }
}
