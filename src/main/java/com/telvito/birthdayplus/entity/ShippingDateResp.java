/*
 * Holds the delivery dates and time slots offered for an order, each also indexed by label.
 * setDates fills dateKeys and dateMap for getDateByKey, and setShippingTimes fills timeKeys;
 * getTimes returns the same list as getShippingTimes.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShippingDateResp implements AdapterItem, Serializable {
    private ArrayList<ShippingTime> shippingTimes = new ArrayList<>();
    private ArrayList<ShippingDate> dates = new ArrayList<>();
    private HashMap<String, ShippingDate> dateMap = new HashMap<>();
    private ArrayList<String> timeKeys = new ArrayList<>();
    private ArrayList<String> dateKeys = new ArrayList<>();

    public ShippingDate getDateByKey(String key) {
        return dateMap.get(key);
    }

    public ArrayList<String> getDateKeys() {
        return dateKeys;
    }

    public ArrayList<ShippingDate> getDates() {
        return dates;
    }

    public ArrayList<String> getTimeKeys() {
        return timeKeys;
    }

    public ArrayList<ShippingTime> getShippingTimes() {
        return shippingTimes;
    }

    public void setDates(ArrayList<ShippingDate> dates) {
        this.dates = dates;
        // Adds to dateKeys and dateMap without clearing them, so a second setDates call keeps the
        // earlier keys. A repeated label appears twice in dateKeys, and the map keeps the last
        // date with that label.
        for (ShippingDate d : dates) {
            dateKeys.add(d.getLabel());
            dateMap.put(d.getLabel(), d);
        }
    }

    public void setShippingTimes(ArrayList<ShippingTime> shippingTimes) {
        this.shippingTimes = shippingTimes;
        // Records only the labels here; nothing maps a label back to its slot.
        for (ShippingTime t : shippingTimes) {
            timeKeys.add(t.getLabel());
        }
    }

    public void setTip(String tip) {
    }

    public void setHint(String hint) {
    }

    public ArrayList<ShippingTime> getTimes() {
        return shippingTimes;
    }
}
