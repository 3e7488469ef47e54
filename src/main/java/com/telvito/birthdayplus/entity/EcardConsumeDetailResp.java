/*
 * Records one e-card consumption: shop name, consume time, a coordinate pair and a list of
 * Measurement records, as an AdapterItem. getCardNo and getShopName read the same field, and
 * getTimestamp and getConsumeTime read the same time, so the two names in each pair always agree.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.Measurement;

public class EcardConsumeDetailResp implements AdapterItem {
    private String shopName;
    private long consumeTime;
    private double longitude;
    private double latitude;
    /**
     * Null until setRecords runs; the list is stored and returned as given, not copied.
     */
    private ArrayList<Measurement> records;

    /** The card's code, which the parser keeps in shopName. */
    public String getCardNo() {
        return shopName;
    }

    public long getTimestamp() {
        return consumeTime;
    }

    public String getShopName() {
        return shopName;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    public ArrayList<Measurement> getRecords() {
        return records;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setConsumeTime(long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setRecords(ArrayList<Measurement> records) {
        this.records = records;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
