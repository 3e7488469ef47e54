/*
 * One card option with an icon, description, name, sort value, title and price value. Note the
 * types: title is an int and sort is a String. Each value is stored and returned as given.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MindCardInfo implements Serializable {
    private String icon;
    private String description;
    private String sort;
    private int title;
    private String name;
    /**
     * A double, so a price such as 9.9 keeps its fraction.
     */
    private double priceValue;

    public String getSort() {
        return sort;
    }

    public int getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }
}
