package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

/**
 * One country entry of a city, with an id and a name.
 */
public class Country implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A blank or null name returns "", so CityInfo.findCountry can call equals on it without a
     * null check.
     */
    public String getName() {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        return name;
    }

    public void setSort(int sort) {

    }

    public void setCode(String code) {

    }

    public void setLevel(int level) {

    }

    public void setRemark(String remark) {

    }

    /**
     * Returns id, so the code and the id are always the same number.
     */
    public int getCode() {
        return id;
    }
}
