package com.telvito.birthdayplus.entity;

public class FocAction {

    private String name;
    private String iconUrl;
    private String link;
    private String hint;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getHint() {
        return hint;
    }
}
