package com.telvito.birthdayplus.entity;

public class Coupon {

    private boolean disabled;
    private String title;
    private double amount;

    public boolean isDisabled() {
        return disabled;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }
}
