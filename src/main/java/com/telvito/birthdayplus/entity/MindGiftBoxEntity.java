/*
 * A gift box with an index, price, count, name, enabled flag and a list of MindBoxStyle entries
 * that starts empty. getKey hashes the index and count joined by a dash through Md5Util. For
 * example, index 1 with count 4 hashes "1-4", and boxes with the same two numbers get the same
 * key.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

import app.device.Md5Util;

public class MindGiftBoxEntity implements Serializable {
    private int index;
    private double price;
    private ArrayList<MindBoxStyle> styles = new ArrayList<>();
    private String name;
    private int count;
    private boolean enabled;

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public String getKey() {
        return Md5Util.md5OfString(getIndex() + "-" + getCount());
    }

    public ArrayList<MindBoxStyle> getStyles() {
        return styles;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The only method here that sets name; it replaces the stored value.
     */
    public void resetName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStyles(ArrayList<MindBoxStyle> styles) {
        this.styles = styles;
    }

    public void updateDescription(String description) {

    }
}
