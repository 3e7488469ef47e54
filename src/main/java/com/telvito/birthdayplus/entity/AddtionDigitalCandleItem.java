package com.telvito.birthdayplus.entity;

public class AddtionDigitalCandleItem implements java.io.Serializable, Cloneable {

    private int freeCount;
    private double price;
    private int count;
    private int freeCnt;
    private double unitPrice;
    private String tip;

    public int getFreeCount() {
        return freeCount;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setFreeCnt(int freeCnt) {
        this.freeCnt = freeCnt;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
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
