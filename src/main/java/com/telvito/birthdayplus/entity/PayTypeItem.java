/*
 * Serializable payment option: a type id, type name, discount, sort order, amount limit and flags
 * for splitting, coupon and score support. Several setters and getters are second names for one
 * field: setValue and setTypeId both write typeId (read by getTypeId and getId), setLabel and
 * setTypeName both write typeName (read by getTypeName and getName), and setEnableCoupon and
 * setEnableScore fill supportCoupon and supportScore.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class PayTypeItem implements Serializable {

    public int getDiscount() {
        return discount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getAmountLimit() {
        return amountLimit;
    }

    public int getTypeId() {
        return typeId;
    }

    private int discount;

    private int sortOrder;
    private String typeName;

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private int amountLimit;

    public void setAmountLimit(int amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setSelected(boolean selected) {
    }

    public void setIsDefault(int isDefault) {
    }

    public void setIcon(String icon) {
    }

    public void setLevel(int level) {
    }

    private int typeId;

    /**
     * split, supportCoupon and supportScore are ints returned as stored; each is 0 until set.
     */
    private int split;
    private int supportCoupon;
    private int supportScore;
    private boolean disableDatePrice;
    private int enableDiscount;
    private String olPayDiscountAmount;
    private int olPayDiscountMethod;

    public int getId() {
        return typeId;
    }

    public String getName() {
        return typeName;
    }

    public int getSplit() {
        return split;
    }

    public int getSupportCoupon() {
        return supportCoupon;
    }

    public int getSupportScore() {
        return supportScore;
    }

    public void setDisableDatePrice(boolean disableDatePrice) {
        this.disableDatePrice = disableDatePrice;
    }

    /**
     * Writes supportCoupon, so setEnableCoupon(1) makes getSupportCoupon() return 1.
     */
    public void setEnableCoupon(int supportCoupon) {
        this.supportCoupon = supportCoupon;
    }

    public void setEnableDiscount(int enableDiscount) {
        this.enableDiscount = enableDiscount;
    }

    public void setEnableScore(int supportScore) {
        this.supportScore = supportScore;
    }

    public void setLabel(String typeName) {
        this.typeName = typeName;
    }

    public void setOlPayDiscountAmount(String olPayDiscountAmount) {
        this.olPayDiscountAmount = olPayDiscountAmount;
    }

    public void setOlPayDiscountMethod(int olPayDiscountMethod) {
        this.olPayDiscountMethod = olPayDiscountMethod;
    }

    /**
     * Second writer of typeId: setValue(3) makes both getTypeId() and getId() return 3, and
     * whichever of setValue or setTypeId runs last wins.
     */
    public void setValue(int typeId) {
        this.typeId = typeId;
    }
}
