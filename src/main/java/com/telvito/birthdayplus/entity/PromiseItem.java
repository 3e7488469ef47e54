package com.telvito.birthdayplus.entity;

public class PromiseItem {

    private boolean showOnTop;
    private String title;
    private String content;
    private String url;

    public boolean isShowOnTop() {
        return showOnTop;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
