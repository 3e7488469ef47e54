package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

/**
 * Recipient name, address and shipping fee; fee defaults to 0 until setFee is called.
 */
public class ShippingInfo implements AdapterItem, Serializable {
    private String address;
    private double fee;
    private String name;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getFee() {
        return fee;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
