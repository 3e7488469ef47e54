package com.telvito.birthdayplus.entity;

public class OrderEntity {

    private String orderId;
    private int itemId;
    private String desc;
    private String name;
    private String image;
    private int cityId;

    public String getOrderId() {
        return orderId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getCityId() {
        return cityId;
    }
}
