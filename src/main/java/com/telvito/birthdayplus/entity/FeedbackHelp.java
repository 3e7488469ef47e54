/*
 * Groups help entries (HelpInfo) under a title as one AdapterItem. The list starts empty, so
 * getHelpInfos returns null only after setHelpInfos(null).
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class FeedbackHelp implements AdapterItem {
    private String title;
    private ArrayList<HelpInfo> helpInfos = new ArrayList<>();

    public ArrayList<HelpInfo> getHelpInfos() {
        return helpInfos;
    }

    public String getTitle() {
        return title;
    }

    public void setHelpInfos(ArrayList<HelpInfo> helpInfos) {
        this.helpInfos = helpInfos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
