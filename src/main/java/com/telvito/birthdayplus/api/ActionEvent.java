package com.telvito.birthdayplus.api;

public class ActionEvent {

    private String type;

    public String getType() {
        return type;
    }
}
