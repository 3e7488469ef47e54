package com.telvito.birthdayplus.entity;

public class PriceCalendarResult {

    private java.util.ArrayList<app.forum.DataPoint> prices;

    public java.util.ArrayList<app.forum.DataPoint> getPrices() {
        return prices;
    }
}
