/*
 * One gift box option with a sort order, name, price, code, description and count. getKey builds a
 * key by hashing the sort and count joined by a dash. Two options therefore share a key exactly
 * when both numbers match, whatever their name, code or price.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

import app.device.Md5Util;

public class MindBoxInfo implements Serializable {
    private int sort;
    private String name;
    private double price;
    private String code;
    private String description;
    private int count;

    public int getSort() {
        return sort;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String getKey() {
        // For example, sort 3 and count 2 form the string "3-2", which is passed to
        // Md5Util.md5OfString.
        return Md5Util.md5OfString(getSort() + "-" + getCount());
    }

    public int getCount() {
        return count;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
