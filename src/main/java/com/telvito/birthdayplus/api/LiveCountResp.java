package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.List;
import java.util.Map;

/**
 * name and count default to null and 0. details stays null until setDetails is called.
 */
public class LiveCountResp implements AdapterItem {

    private String name;

    private int count;

    private List<Map<String, String>> details;

    public void setNote(String note) {

    }

    public void setTag(String tag) {

    }

    public void setRank(int rank) {

    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetails(List<Map<String, String>> details) {
        this.details = details;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
