/*
 * Serializable shipping option for an order: an id, address, delivery note, shipping date,
 * freight, order number, type and the list of accepted pay types. Besides the plain getters it has
 * a second set of names that read the same fields (getCode, getDateResp, getFee, getName, getTip),
 * so code using either naming sees one state. OrderShippingEntity.setShipments fills payTypes on
 * each shipment with its own list.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderShipment implements Serializable {

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public int getShipmentId() {
        return shipmentId;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<PayTypeItem> getPayTypes() {
        return payTypes;
    }

    public ShippingDateResp getShippingDate() {
        return shippingDate;
    }

    public double getFreight() {
        return freight;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getType() {
        return type;
    }

    /**
     * Holds whatever list reference it is given, so a list shared across shipments is the same
     * object in each of them.
     */
    private ArrayList<PayTypeItem> payTypes;

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public void setShipmentId(int shipmentId) {
        this.shipmentId = shipmentId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPayTypes(ArrayList<PayTypeItem> payTypes) {
        this.payTypes = payTypes;
    }

    public void setShippingDate(ShippingDateResp shippingDate) {
        this.shippingDate = shippingDate;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalPrice(double totalPrice) {
    }

    private int shipmentId;
    private String address;
    private ShippingDateResp shippingDate;
    private double freight;
    private String orderNo;
    private String deliveryNote;
    private int type;

    private String warning;

    /**
     * getCode reads shipmentId, getName reads address and getTip reads orderNo; changing the field
     * through its setter changes both getters.
     */
    public int getCode() {
        return shipmentId;
    }

    public ShippingDateResp getDateResp() {
        return shippingDate;
    }

    public double getFee() {
        return freight;
    }

    public String getName() {
        return address;
    }

    public String getTip() {
        return orderNo;
    }

    public String getWarning() {
        return warning;
    }
}
