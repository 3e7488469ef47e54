package com.telvito.birthdayplus.entity;

public class PayMethodResult {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.PayMethod> payMethods;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.PayMethod> getPayMethods() {
        return payMethods;
    }
}
