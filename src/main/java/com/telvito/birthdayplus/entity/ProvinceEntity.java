/*
 * Holds a province's name, numeric code and list of cities, and answers name lookups over that
 * list. When the city list was never set, getCityNames returns an empty list and findCity returns
 * null rather than failing.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceEntity implements Serializable, AdapterItem {
    private String name;
    private int code;
    private ArrayList<CityInfo> cities;

    public ArrayList<String> getCityNames() {
        ArrayList<String> cityNames = new ArrayList<>();
        if (cities == null)
            return cityNames;
        for (CityInfo city : cities) {
            cityNames.add(city.getName());
        }
        return cityNames;
    }

    public ArrayList<CityInfo> getCities() {
        return cities;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans the cities in order and returns the first whose name equals cityName exactly, case
     * included; returns null when the list is unset or nothing matches.
     */
    public CityInfo findCity(String cityName) {
        if (cities == null)
            return null;
        for (CityInfo city : cities) {
            if (city.getName().equals(cityName))
                return city;
        }
        return null;
    }

    public void setCities(ArrayList<CityInfo> cities) {
        this.cities = cities;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        // Any name that StringUtils.isBlank reports as blank is returned as an empty string
        // instead of the stored value.
        return StringUtils.isBlank(name) ? "" : name;
    }
}
