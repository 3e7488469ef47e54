package com.telvito.birthdayplus.entity;

public class DeliveryInfo implements java.io.Serializable {

    private java.util.List<com.telvito.birthdayplus.entity.SkuOption> tags;

    public java.util.List<com.telvito.birthdayplus.entity.SkuOption> getTags() {
        return tags;
    }
}
