/*
 * Holds a titled info entry for adapters: title, subtitle, name, description and a visible flag.
 * It also holds address, anonymous, phone and region, which this class accepts only through
 * setters.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class InfoEntity implements AdapterItem, Serializable {
    private String subtitle;
    private boolean visible;
    private String name;
    private String description;
    private String title;

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joins title and subtitle with a newline. A null part prints as "null", so title "Tips" with
     * no subtitle gives "Tips\nnull".
     */
    @Override
    public String toString() {
        return title + "\n" + subtitle;
    }

    private String address;
    private boolean anonymous;
    private String phone;
    private String region;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
