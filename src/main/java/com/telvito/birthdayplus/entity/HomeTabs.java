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

    public void setTabs(java.util.ArrayList<com.telvito.birthdayplus.entity.HomeTab> tabs) {
        this.tabs = tabs;
    }

    public void setTabsJson(String tabsJson) {
        this.tabsJson = tabsJson;
    }
}
