package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * The city the user is in (or picked): its id and name, with the coordinates it was located at.
 */
public class LocationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityName;
    private int cityId;
    private double latitude;
    private double longitude;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    /** The same as getCityId. */
    public int getId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
