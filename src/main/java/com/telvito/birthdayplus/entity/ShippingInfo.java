/*
 * Holds the shipping choice shown for an order: a name, address and fee, a time description, a
 * tip, a style, a color, the shipping types and a url. Some accessors read the same fields under
 * other names: getDesc returns timeInfo, getText returns tip, and setValue writes fee just as
 * setFee does.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;
import com.telvito.birthdayplus.api.OrderShippingType;

import java.io.Serializable;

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

    private String timeInfo;
    private CakeAction style;
    private String tip;

    public String getDesc() {
        return timeInfo;
    }

    public CakeAction getStyle() {
        return style;
    }

    public String getText() {
        return tip;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setValue(double fee) {
        this.fee = fee;
    }

    /**
     * These three have getters but no setters in this class, so they read null until something
     * else assigns them.
     */
    private String color;
    private OrderShippingType types;
    private String url;

    public String getColor() {
        return color;
    }

    public OrderShippingType getTypes() {
        return types;
    }

    public String getUrl() {
        return url;
    }
}
