/*
 * Carries a list of AccompanyRecord entries. The list starts empty, and getHistory returns it
 * directly rather than a copy.
 */
package com.telvito.birthdayplus.api;

import app.forum.AccompanyRecord;
import adapter.AdapterItem;

import java.util.ArrayList;

public class AccompanyHistoryResp implements AdapterItem {

    private ArrayList<AccompanyRecord> history = new ArrayList<>();

    public ArrayList<AccompanyRecord> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<AccompanyRecord> history) {
        this.history = history;
    }
}
