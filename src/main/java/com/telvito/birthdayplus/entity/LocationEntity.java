package com.telvito.birthdayplus.entity;

public class LocationEntity {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
