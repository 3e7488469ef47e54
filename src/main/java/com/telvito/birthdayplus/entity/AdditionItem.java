package com.telvito.birthdayplus.entity;

public class AdditionItem {

    private int count;
    private double price;
    private int freeCnt;
    private double unitPrice;

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public void setFreeCnt(int freeCnt) {
        this.freeCnt = freeCnt;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
