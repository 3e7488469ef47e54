/*
 * Serializable shipping section of an order: a title, subtitle, count, total, price, date, time,
 * type, a payType int and the shipments it offers, plus the pay types those shipments accept.
 * setShipments copies the entity's payTypes reference into each shipment, so the pay types must be
 * set before the shipments. getFee and setFee are second names for price.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderShippingEntity implements Serializable {

    private ArrayList<OrderShipment> shipments;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<OrderShipment> getShipments() {
        return shipments;
    }

    public double getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayTypes(ArrayList<PayTypeItem> payTypes) {
        this.payTypes = payTypes;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Call order matters: if setPayTypes has not run yet, every shipment gets null pay types, and
     * a later setPayTypes does not reach shipments already stored. A null list throws
     * NullPointerException in the loop after the field has been assigned.
     */
    public void setShipments(ArrayList<OrderShipment> shipments) {
        this.shipments = shipments;
        for (OrderShipment shipment : shipments) {

            shipment.setPayTypes(this.payTypes);

        }
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
    }

    public void setNote(String note) {
    }

    private int count;
    private int total;
    private ArrayList<PayTypeItem> payTypes;
    private double price;

    private String date;
    private int payType;
    private String time;
    private int type;

    public String getDate() {
        return date;
    }

    public double getFee() {
        return price;
    }

    public int getPayType() {
        return payType;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFee(double price) {
        this.price = price;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PayTypeItem> getPayTypes() {
        return payTypes;
    }
}
