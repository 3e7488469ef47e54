/*
 * Holds the logistics items of a response; the list is null until setLogistics runs.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.LogisticsItem;

import java.util.ArrayList;

public class LogisticsResp implements AdapterItem {

    private ArrayList<LogisticsItem> logistics;

    public ArrayList<LogisticsItem> getLogistics() {
        return logistics;
    }

    public void setLogistics(ArrayList<LogisticsItem> logistics) {
        this.logistics = logistics;
    }
}
