package com.telvito.birthdayplus.entity;

public class StrategyInfo {

    private String uri;
    private String logo;
    private String title;
    private String description;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
