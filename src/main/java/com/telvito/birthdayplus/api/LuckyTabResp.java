/*
 * Holds the lucky tab items in a list that starts empty; setTabs replaces it with the caller's
 * list.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.LuckyTabItem;

import java.util.ArrayList;

public class LuckyTabResp implements AdapterItem {

    private ArrayList<LuckyTabItem> tabs = new ArrayList<LuckyTabItem>();

    public ArrayList<LuckyTabItem> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<LuckyTabItem> tabs) {
        this.tabs = tabs;
    }
}
