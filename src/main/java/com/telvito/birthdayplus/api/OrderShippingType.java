/*
 * Holds up to three shipping entities in primary, secondary and tertiary slots, each set
 * independently and possibly null. Besides the plain getters, getExpress returns the primary slot,
 * getPickup the secondary and getLocal the tertiary, so each slot has two read names.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.OrderShippingEntity;

import java.io.Serializable;

public class OrderShippingType implements Serializable {
    private OrderShippingEntity primaryEntity;
    private OrderShippingEntity secondaryEntity;
    private OrderShippingEntity tertiaryEntity;

    /**
     * OrderShippingResp.setShippingType reads the slots through these plain getters in primary,
     * secondary, tertiary order.
     */
    public OrderShippingEntity getPrimaryEntity() {
        return primaryEntity;
    }

    public OrderShippingEntity getSecondaryEntity() {
        return secondaryEntity;
    }

    public OrderShippingEntity getTertiaryEntity() {
        return tertiaryEntity;
    }

    public void acknowledgeNote(String note) {
    }

    public void setPrimaryEntity(OrderShippingEntity primaryEntity) {
        this.primaryEntity = primaryEntity;
    }

    public void setSecondaryEntity(OrderShippingEntity secondaryEntity) {
        this.secondaryEntity = secondaryEntity;
    }

    public void setTertiaryEntity(OrderShippingEntity tertiaryEntity) {
        this.tertiaryEntity = tertiaryEntity;
    }

    public OrderShippingEntity getExpress() {
        return primaryEntity;
    }

    public OrderShippingEntity getLocal() {
        return tertiaryEntity;
    }

    public OrderShippingEntity getPickup() {
        return secondaryEntity;
    }
}
