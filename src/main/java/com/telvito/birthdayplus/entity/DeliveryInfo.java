package com.telvito.birthdayplus.entity;

public class DeliveryInfo {

    private java.util.List<com.telvito.birthdayplus.entity.SkuOption> tags;

    public java.util.List<com.telvito.birthdayplus.entity.SkuOption> getTags() {
        return tags;
    }
}
