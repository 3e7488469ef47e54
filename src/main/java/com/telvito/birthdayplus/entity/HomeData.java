package com.telvito.birthdayplus.entity;

public class HomeData {

    private String topAction;
    private com.telvito.birthdayplus.entity.HomeNotice searchHint;
    private String dataJson;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.HomeSection> sections;
    private String banners;
    private String ads;

    public String getTopAction() {
        return topAction;
    }

    public com.telvito.birthdayplus.entity.HomeNotice getSearchHint() {
        return searchHint;
    }

    public String getDataJson() {
        return dataJson;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.HomeSection> getSections() {
        return sections;
    }
}
