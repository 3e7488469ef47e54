/*
 * Location record for a city: code, name, province, district, postcode, aliases and province info,
 * plus address, city id, city name, coordinates and county names. getFullName builds a display
 * name from the province, district and city parts, and getId and setId are second names for code.
 */
package com.telvito.birthdayplus.entity;

import android.text.TextUtils;

import app.forum.Province;
import app.forum.Snapshot;

import java.io.Serializable;
import java.util.HashMap;

public class City implements Serializable {

    private int code;
    private String name;
    private String province;
    private String city;
    private String district;
    private String postCode;
    private String[] aliases;
    private Province provinceInfo;

    /**
     * Appends province and district, each followed by a space, then city, skipping any that is
     * null or empty; e.g. province "A", district "", city "B" gives "A B", while province "A"
     * alone gives "A " with a trailing space. The name field is not part of it.
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append((province + " "));
        }
        if (!TextUtils.isEmpty(district)) {
            sb.append((district + " "));
        }
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    /** The city code under the name the birthday screens use. */
    public int getId() {
        return code;
    }

    public String getProvince() {
        return province;
    }

    public String getPostCode() {
        return postCode;
    }

    public String[] getAliases() {
        return aliases;
    }

    public Province getProvinceInfo() {
        return provinceInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    public void setProvinceInfo(Province provinceInfo) {
        this.provinceInfo = provinceInfo;
    }

    public void setSnapshotMap(HashMap<String, Snapshot> map) {

    }

    private String address;
    /**
     * cityId is separate from code; getId and setId use code, not cityId.
     */
    private int cityId;
    private String cityName;
    private String coord;
    private String[] countyNames;

    public String getAddress() {
        return address;
    }

    public int getCityId() {
        return cityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public void setCountyNames(String[] countyNames) {
        this.countyNames = countyNames;
    }

    public void setId(int id) {
        this.code = id;
    }

    /** The district (county) names of the city, for the address picker. */
    public String[] getDistrictNames() {
        // Returns the array given to setCountyNames itself, or null if none was set.
        return countyNames;
    }
}
