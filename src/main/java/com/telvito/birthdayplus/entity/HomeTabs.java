package com.telvito.birthdayplus.entity;

public class HomeTabs {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.HomeTab> tabs;
    private String tabsJson;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.HomeTab> getTabs() {
        return tabs;
    }

    public String getTabsJson() {
        return tabsJson;
    }
}
