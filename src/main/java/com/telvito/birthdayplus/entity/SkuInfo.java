package com.telvito.birthdayplus.entity;

public class SkuInfo implements java.io.Serializable {

    private java.util.HashMap<String,com.telvito.birthdayplus.entity.PriceUnit> priceUnits;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.SpecGroup> specGroups;

    public java.util.HashMap<String,com.telvito.birthdayplus.entity.PriceUnit> getPriceUnits() {
        return priceUnits;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.SpecGroup> getSpecGroups() {
        return specGroups;
    }

    private String defaultUnitId;
    private int totalStock;

    public String getDefaultUnitId() {
        return defaultUnitId;
    }

    public int getTotalStock() {
        return totalStock;
    }
}
