package com.telvito.birthdayplus.entity;

public class PriceUnit implements java.io.Serializable {

    private String unitId;
    private String image;
    private int stock;
    private boolean customized;
    private double price;
    private double originalPrice;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.SkuPrivilege> privileges;
    private int minBuy;
    private int maxBuy;
    private boolean custom;
    private String id;
    /** Seconds this price still holds when the server answers; 0 when it has no end. */
    private long countdown;

    public long getCountdown() {
        return countdown;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getImage() {
        return image;
    }

    public int getStock() {
        return stock;
    }

    public boolean isCustomized() {
        return customized;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.SkuPrivilege> getPrivileges() {
        return privileges;
    }

    public int getMinBuy() {
        return minBuy;
    }

    public int getMaxBuy() {
        return maxBuy;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getId() {
        return id;
    }
}
