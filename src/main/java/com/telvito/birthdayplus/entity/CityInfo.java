/*
 * A city with its id, its name and a list of Country entries, with helpers that list the country
 * names and find one country by name.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfo implements Serializable {
    private int id;
    private String name;

    private ArrayList<Country> countries;

    /**
     * Builds a new list on each call, in list order; a null or empty countries list gives an empty
     * list, not null.
     */
    public ArrayList<String> getCountryNames() {
        ArrayList<String> names = new ArrayList<String>();
        if (this.countries == null || this.countries.size() == 0) {
            return names;
        }
        for (Country country : this.countries) {
            names.add(country.getName());
        }
        return names;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan that returns the first Country whose name equals key, or null when none matches
     * or the list is null or empty; Country.getName turns a null name into "", so such an entry
     * compares as "" rather than throwing.
     */
    public Country findCountry(String key) {
        if (this.countries == null || this.countries.size() == 0) {
            return null;
        }

        for (Country country : this.countries) {
            if (country.getName().equals(key)) {
                return country;
            }
        }

        return null;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        return name;
    }

    /**
     * getCityCode and getCode both return id.
     */
    public int getCityCode() {
        return id;
    }

    public int getCode() {
        return id;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
