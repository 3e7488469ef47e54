package com.telvito.birthdayplus.entity;

public class AddressInfo {

    private String provinceName;
    private String countryName;
    private java.util.Map<String,com.telvito.birthdayplus.entity.City> cities;
    private java.util.Map<String,app.forum.Province> districts;
    private java.util.Map<String,app.forum.Snapshot> regions;
    private String[] districtCodes;
    private String cityName;
    private java.util.List<com.telvito.birthdayplus.entity.City> cityById;
    private String timeStamp;
    private String rawJson;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCountryName() {
        return countryName;
    }

    public java.util.Map<String,com.telvito.birthdayplus.entity.City> getCities() {
        return cities;
    }

    public java.util.Map<String,app.forum.Province> getDistricts() {
        return districts;
    }

    public java.util.Map<String,app.forum.Snapshot> getRegions() {
        return regions;
    }

    public String[] getDistrictCodes() {
        return districtCodes;
    }

    public java.util.List<com.telvito.birthdayplus.entity.City> getCityById() {
        return cityById;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
