package com.telvito.birthdayplus.entity;

public class Consignee {

    private int cityId;
    private String name;
    private String phone;
    private String region;
    private String address;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }
}
