/*
 * One master service with description, price, name and icon, usable as an adapter item and
 * serializable. Each value is returned exactly as its setter stored it.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class MasterServicesBean implements AdapterItem, Serializable {

    private String description;
    /**
     * A whole number only, so no fractional price can be held here.
     */
    private int price;
    private String name;
    private String icon;

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void resetPrice(int price) {

    }
}
