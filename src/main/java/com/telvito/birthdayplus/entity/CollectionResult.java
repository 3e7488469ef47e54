package com.telvito.birthdayplus.entity;

public class CollectionResult {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.CollectionEntity> strategies;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.CollectionEntity> items;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.CollectionEntity> getStrategies() {
        return strategies;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.CollectionEntity> getItems() {
        return items;
    }
}
