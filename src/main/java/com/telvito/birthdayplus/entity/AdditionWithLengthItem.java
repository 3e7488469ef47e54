package com.telvito.birthdayplus.entity;

public class AdditionWithLengthItem implements java.io.Serializable, Cloneable {

    private int freeCnt;
    private double unitPrice;
    private int maxWords;
    private String tip;

    /** The number included free of charge (set as freeCnt). */
    public int getCount() {
        return freeCnt;
    }

    /** The price (set as unitPrice), in whole yuan. */
    public int getPrice() {
        return (int) unitPrice;
    }

    /** The most characters allowed (set as maxWords). */
    public int getLength() {
        return maxWords;
    }

    public void setFreeCnt(int freeCnt) {
        this.freeCnt = freeCnt;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public void setTip(String tip) {
        this.tip = tip;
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
