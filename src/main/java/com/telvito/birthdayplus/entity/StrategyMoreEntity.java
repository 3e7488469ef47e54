package com.telvito.birthdayplus.entity;

public class StrategyMoreEntity {

    private String title;
    private String uri;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }
}
