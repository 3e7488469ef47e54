package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coupon summary: name, count and value, plus an id, a gift id and tab names.
 */
public class CouponInfo implements Serializable {
    private String name;
    private int count;
    private double value;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    private int giftId;
    private int id;
    private ArrayList<String> tabs;

    public int getGiftId() {
        return giftId;
    }

    public int getId() {
        return id;
    }

    /**
     * Second name for value, so getPrice and getValue always agree.
     */
    public double getPrice() {
        return value;
    }

    public ArrayList<String> getTabs() {
        return tabs;
    }

    /**
     * Writes id, the value getId returns.
     */
    public void setCouponId(int id) {
        this.id = id;
    }
}
