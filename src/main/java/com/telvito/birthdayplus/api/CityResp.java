/*
 * Carries a list of City entries, empty at construction. getCities returns that list itself, and
 * setCities may replace it, even with null.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.City;
import adapter.AdapterItem;

import java.util.ArrayList;

public class CityResp implements AdapterItem {

    private ArrayList<City> cities = new ArrayList<City>();

    public CityResp() {
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
