package com.telvito.birthdayplus.entity;

public class AddressInfo {

    private java.util.Map<String,com.telvito.birthdayplus.entity.City> cities;
    private java.util.Map<String,app.forum.Province> districts;
    private java.util.Map<String,app.forum.Snapshot> regions;
    private String[] districtCodes;
    private String cityName;
    private java.util.Map<Integer,com.telvito.birthdayplus.entity.City> cityById;
    private java.util.Map<Integer,app.forum.Snapshot> regionById;
    private java.util.ArrayList<app.forum.Province> provinceList;
    private String timeStamp;
    private String rawJson;

    /**
     * districtCodes: province names in server order; districts: provinces by name; cities: cities
     * by name; cityById: cities by id; regions: districts by province + city + district name;
     * regionById: districts by id.
     */
    public AddressInfo(String[] districtCodes, java.util.Map<String,app.forum.Province> districts,
                       java.util.Map<String,com.telvito.birthdayplus.entity.City> cities,
                       java.util.Map<Integer,com.telvito.birthdayplus.entity.City> cityById,
                       java.util.Map<String,app.forum.Snapshot> regions,
                       java.util.Map<Integer,app.forum.Snapshot> regionById) {
        this.districtCodes = districtCodes;
        this.districts = districts;
        this.cities = cities;
        this.cityById = cityById;
        this.regions = regions;
        this.regionById = regionById;
    }

    public void setProvinceList(java.util.ArrayList<app.forum.Province> provinceList) {
        this.provinceList = provinceList;
    }

    /** The dictionary's time stamp, sent back with the next request for it. */
    public String getProvinceName() {
        return timeStamp;
    }

    /** The raw dictionary JSON, kept as the offline copy. */
    public String getCountryName() {
        return rawJson;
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

    public java.util.Map<Integer,com.telvito.birthdayplus.entity.City> getCityById() {
        return cityById;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    /** Name of the city with the given id among the known cities; "" when there is none. */
    public String getCityName(int cityId) {
        if (cities != null) {
            for (com.telvito.birthdayplus.entity.City city : cities.values()) {
                if (city.getId() == cityId) {
                    return city.getName();
                }
            }
        }
        return "";
    }
}
