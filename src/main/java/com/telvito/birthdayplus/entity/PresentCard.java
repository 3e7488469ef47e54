package com.telvito.birthdayplus.entity;

public class PresentCard implements java.io.Serializable {

    private double balance;
    private int id;
    private double amount;

    public double getBalance() {
        return balance;
    }

    public int getId() {
        return id;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
