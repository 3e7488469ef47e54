package com.telvito.birthdayplus.api.parser;

public class ShopListFilters {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListFilter> items;

    public void setItems(java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListFilter> items) {
        this.items = items;
    }
}
