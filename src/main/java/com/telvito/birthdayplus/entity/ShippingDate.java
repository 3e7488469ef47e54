/*
 * Holds one delivery date option: a label, price, note and date string, plus the time slots
 * offered on that day. setShippingTimes indexes those slots by label, both into timeLabels for
 * display order and into timeMap for getTimeByKey. getDesc, getFee, getText and getTimes return
 * the same values as note, price, label and shippingTimes.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShippingDate implements AdapterItem, Serializable {
    private String label;
    private double price;
    private String note;
    private String date;
    private ArrayList<String> timeLabels = new ArrayList<>();
    private ArrayList<ShippingTime> shippingTimes = new ArrayList<>();
    private HashMap<String, ShippingTime> timeMap = new HashMap<>();

    /**
     * Returns null for an unknown label, or when setShippingTimes has not run yet.
     */
    public ShippingTime getTimeByKey(String key) {
        return timeMap.get(key);
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<String> getTimeLabels() {
        return timeLabels;
    }

    public ArrayList<ShippingTime> getShippingTimes() {
        return shippingTimes;
    }

    public String getDate() {
        return date;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSlot(int slot) {
    }

    public void setCapacity(double capacity) {
    }

    public void setLimit(int limit) {
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShippingTimes(ArrayList<ShippingTime> shippingTimes) {
        this.shippingTimes = shippingTimes;
        // Adds to the lists without clearing them first, so a second call keeps the earlier
        // labels. Slots labelled "AM", "PM", "AM" give three entries in timeLabels but only two
        // map keys, with "AM" pointing to the last slot.
        for (ShippingTime t : shippingTimes) {
            timeLabels.add(t.getLabel());
            timeMap.put(t.getLabel(), t);
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public ShippingDate setDate(String date) {
        this.date = date;
        return this;
    }

    public String getDesc() {
        return note;
    }

    public double getFee() {
        return price;
    }

    public String getText() {
        return label;
    }

    public ArrayList<ShippingTime> getTimes() {
        return shippingTimes;
    }
}
