package com.telvito.birthdayplus.entity;

public class CustomerServiceInfo {

    private String uri;
    private String title;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
