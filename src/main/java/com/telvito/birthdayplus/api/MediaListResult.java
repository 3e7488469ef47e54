package com.telvito.birthdayplus.api;

public class MediaListResult {

    private java.util.List<Object> items;

    public java.util.List<Object> getItems() {
        return items;
    }
}
