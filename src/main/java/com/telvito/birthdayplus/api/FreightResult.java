package com.telvito.birthdayplus.api;

public class FreightResult {

    private java.util.List<com.telvito.birthdayplus.entity.FreightItem> items;

    public java.util.List<com.telvito.birthdayplus.entity.FreightItem> getItems() {
        return items;
    }
}
