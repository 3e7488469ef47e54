/*
 * Pairs a section title with its list of MainTabEntity tabs for an adapter. The tabs field starts
 * null, and getTabs returns the stored list itself, so callers see null before setTabs runs.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class HomeTabResp implements AdapterItem {
    private String title;
    ArrayList<MainTabEntity> tabs;

    public String getTitle() {
        return title;
    }

    public ArrayList<MainTabEntity> getTabs() {
        return tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabs(ArrayList<MainTabEntity> tabs) {
        this.tabs = tabs;
    }
}
