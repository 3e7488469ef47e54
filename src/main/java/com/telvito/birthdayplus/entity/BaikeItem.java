package com.telvito.birthdayplus.entity;

public class BaikeItem {

    private String title;
    private String summary;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
