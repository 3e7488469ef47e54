/*
 * Holds one delivery time slot: a label, which ShippingDate and ShippingDateResp use as its key,
 * and a time string. setTime returns this so calls can be chained, and getText returns the same
 * value as getLabel.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ShippingTime implements AdapterItem, Serializable {
    private String label;
    private String time;

    public String getLabel() {
        return label;
    }

    public String getTime() {
        return time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ShippingTime setTime(String time) {
        this.time = time;
        return this;
    }

    public String getText() {
        return label;
    }
}
