package com.telvito.birthdayplus.entity;

public class CollectionResult {

    private java.util.List<com.telvito.birthdayplus.entity.StrategyItem> strategies;
    private java.util.List<Object> items;

    public java.util.List<com.telvito.birthdayplus.entity.StrategyItem> getStrategies() {
        return strategies;
    }

    public java.util.List<Object> getItems() {
        return items;
    }
}
