package com.telvito.birthdayplus.entity;

public class AdditionWithLengthItem {

    private int count;
    private int price;
    private int length;
    private int freeCnt;
    private double unitPrice;
    private int maxWords;
    private String tip;

    public int getCount() {
        return count;
    }

    public int getPrice() {
        return price;
    }

    public int getLength() {
        return length;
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
}
