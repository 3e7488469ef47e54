/*
 * Serializable delivery type that owns two PdTypeInfo parts and a list of pay types, all created
 * in the constructor, so the getters return non-null objects until a setter replaces them. Pay
 * types are added one at a time through addPayType, since the list has no setter. Further delivery
 * settings (mode, label, tip, order type, sh, zt and others) are stored through setters.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PdType implements Serializable {

    private PdTypeInfo primaryInfo;
    private PdTypeInfo secondaryInfo;

    /**
     * Appends without checks, so the same item added twice appears twice and a null is stored as
     * null.
     */
    public void addPayType(PayTypeItem resp) {

        payTypes.add(resp);

    }

    public ArrayList<PayTypeItem> getPayTypes() {
        return payTypes;
    }

    private ArrayList<PayTypeItem> payTypes;

    /**
     * Creating all three here lets addPayType and the info getters work on a fresh instance
     * without any setter being called first.
     */
    public PdType() {
        primaryInfo = new PdTypeInfo();
        secondaryInfo = new PdTypeInfo();
        payTypes = new ArrayList<>();
    }

    public PdTypeInfo getSecondaryInfo() {
        return secondaryInfo;
    }

    public PdTypeInfo getPrimaryInfo() {
        return primaryInfo;
    }

    public void setSecondaryInfo(PdTypeInfo secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setPrimaryInfo(PdTypeInfo primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    public void setTitle(String title) {
    }

    public void setId(int id) {
    }

    public void setType(int type) {
    }

    public void setSelected(boolean selected) {
    }

    public void setDescription(String description) {
    }

    public void setCount(int count) {
    }

    private int deliveryMode;
    private String label;
    private int nonLocal;
    private int orderType;
    private PdTypeInfo sh;
    private boolean supportShanSong;
    private String tip;
    private PdTypeInfo zt;

    public void setDeliveryMode(int deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNonLocal(int nonLocal) {
        this.nonLocal = nonLocal;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSh(PdTypeInfo sh) {
        this.sh = sh;
    }

    public void setSupportShanSong(boolean supportShanSong) {
        this.supportShanSong = supportShanSong;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setZt(PdTypeInfo zt) {
        this.zt = zt;
    }
}
