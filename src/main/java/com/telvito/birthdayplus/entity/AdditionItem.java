package com.telvito.birthdayplus.entity;

public class AdditionItem implements java.io.Serializable, Cloneable {

    private int freeCnt;
    private double unitPrice;

    /** The number included free of charge (set as freeCnt). */
    public int getCount() {
        return freeCnt;
    }

    /** The price of one more (set as unitPrice). */
    public double getPrice() {
        return unitPrice;
    }

    public void setFreeCnt(int freeCnt) {
        this.freeCnt = freeCnt;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
