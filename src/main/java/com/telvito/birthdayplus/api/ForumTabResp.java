/*
 * Data for the forum tab screen: selectable tabs, the current tab number, note sections and top
 * entries. All three lists start empty and each setter swaps in the caller's list, so the getters
 * return non-null unless a setter was passed null.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import api.ForumTopEntry;

import app.forum.Note;
import app.forum.SelectOption;

import java.util.ArrayList;

public class ForumTabResp implements AdapterItem {

    private ArrayList<SelectOption> tabs = new ArrayList<SelectOption>();

    /**
     * Starts at 0 and is stored as given; it is not checked against the size of tabs.
     */
    private int currentTab = 0;

    private ArrayList<Note> sections = new ArrayList<>();

    private ArrayList<ForumTopEntry> items = new ArrayList<ForumTopEntry>();

    public int getCurrentTab() {
        return currentTab;
    }

    public ArrayList<Note> getSections() {
        return sections;
    }

    public ArrayList<SelectOption> getTabs() {
        return tabs;
    }

    public ArrayList<ForumTopEntry> getItems() {
        return items;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void setSections(ArrayList<Note> sections) {
        this.sections = sections;
    }

    public void setTabs(ArrayList<SelectOption> tabs) {
        this.tabs = tabs;
    }

    public void setItems(ArrayList<ForumTopEntry> items) {
        this.items = items;
    }
}
