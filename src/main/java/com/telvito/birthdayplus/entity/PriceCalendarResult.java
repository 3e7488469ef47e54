package com.telvito.birthdayplus.entity;

public class PriceCalendarResult {

    private java.util.ArrayList<DataPoint> prices;

    public java.util.ArrayList<DataPoint> getPrices() {
        return prices;
    }
}
