/*
 * Holds a carrier, a tracking number, a shipping entity and a flat list of shipments rebuilt from
 * an OrderShippingType. setShippingType clears that list and refills it from the type's entities,
 * after which findShipment searches it by id.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.OrderShipment;
import com.telvito.birthdayplus.entity.OrderShippingEntity;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderShippingResp implements AdapterItem, Serializable {
    private String carrier;
    private String trackingNumber;
    private ArrayList<OrderShipment> shipments;
    private OrderShippingType shippingType;
    private OrderShippingEntity shippingEntity;

    public OrderShippingResp() {
        // Created once here and afterwards only cleared and refilled, so a reference from
        // getShipments keeps tracking this object's shipments.
        shipments = new ArrayList<>();
    }

    /**
     * Scans the list and returns the first shipment whose id matches, or null if none does; with
     * duplicate ids the one earlier in the list wins.
     */
    public OrderShipment findShipment(int shipmentId) {
        for (OrderShipment shipment : this.getShipments()) {
            if (shipment.getShipmentId() == shipmentId) {
                return shipment;
            }
        }
        return null;
    }

    public OrderShippingEntity getShippingEntity() {
        return shippingEntity;
    }

    public String getCarrier() {
        return carrier;
    }

    public ArrayList<OrderShipment> getShipments() {
        return shipments;
    }

    public OrderShippingType getShippingType() {
        return shippingType;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setShippingEntity(OrderShippingEntity shippingEntity) {
        this.shippingEntity = shippingEntity;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void acknowledgeMessage(String message) {
    }

    public void setShippingType(OrderShippingType shippingType) {
        this.shippingType = shippingType;
        // Clearing first stops shipments of a previously set type from staying in the list when
        // the setter runs again.
        this.shipments.clear();
        // shippingType must be non-null. Its entities are read in primary, secondary, tertiary
        // order, and any null entity is skipped, so the list may end up empty.
        if (shippingType.getPrimaryEntity() != null) {
            this.shipments.addAll(shippingType.getPrimaryEntity().getShipments());
        }
        if (shippingType.getSecondaryEntity() != null) {
            this.shipments.addAll(shippingType.getSecondaryEntity().getShipments());
        }
        if (shippingType.getTertiaryEntity() != null) {
            this.shipments.addAll(shippingType.getTertiaryEntity().getShipments());
        }
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    private String notice;

    public String getNotice() {
        return notice;
    }

    /**
     * A second name for getShippingEntity.
     */
    public OrderShippingEntity getShipping() {
        return shippingEntity;
    }
}
