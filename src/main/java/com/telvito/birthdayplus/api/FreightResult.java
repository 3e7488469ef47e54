package com.telvito.birthdayplus.api;

public class FreightResult {

    private java.util.List<FreightItem> items;

    public java.util.List<FreightItem> getItems() {
        return items;
    }
}
