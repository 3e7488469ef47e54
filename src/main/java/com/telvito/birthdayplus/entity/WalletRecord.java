package com.telvito.birthdayplus.entity;

public class WalletRecord {

    private String date;
    private int type;
    private String toAddress;
    private double amount;
    private String fromAddress;

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getToAddress() {
        return toAddress;
    }

    public double getAmount() {
        return amount;
    }

    public String getFromAddress() {
        return fromAddress;
    }
}
