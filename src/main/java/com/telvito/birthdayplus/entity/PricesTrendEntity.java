/*
 * Wraps a list of DataPoint values for a price-trend adapter row; the list is null until
 * setTrendList stores the caller's reference.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.DataPoint;

public class PricesTrendEntity implements AdapterItem {
    private ArrayList<DataPoint> trendList;

    public void setTrendList(ArrayList<DataPoint> trendList) {
        this.trendList = trendList;
    }

    public ArrayList<DataPoint> getTrendList() {
        return this.trendList;
    }
}
