package com.telvito.birthdayplus.entity;

public class SignInfo {

    private String balance;
    private String address;
    private String coin;
    private int signStatus;

    public String getBalance() {
        return balance;
    }

    public String getAddress() {
        return address;
    }

    public String getCoin() {
        return coin;
    }

    public int getSignStatus() {
        return signStatus;
    }
}
