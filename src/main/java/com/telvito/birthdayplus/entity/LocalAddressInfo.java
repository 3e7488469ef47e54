/*
 * Holds a version, a code and the list of ProvinceEntity entries of an address set, with two
 * lookups over that list.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalAddressInfo implements Serializable, AdapterItem {
    private String version;
    private String code;
    private ArrayList<ProvinceEntity> provinces;

    /**
     * Returns a new list of province names in list order; it is empty, never null, when provinces
     * is null or empty.
     */
    public ArrayList<String> getProvinceNames() {
        ArrayList<String> items = new ArrayList<>();
        if (provinces == null || provinces.size() == 0)
            return items;
        for (ProvinceEntity item : provinces) {
            items.add(item.getName());
        }
        return items;
    }

    public ArrayList<ProvinceEntity> getProvinces() {
        return provinces;
    }

    public String getVersion() {
        return version;
    }

    public String getCode() {
        return code;
    }

    /**
     * A linear scan returning the first province whose name equals the argument exactly, case
     * included. It returns null when provinces is null or empty, when nothing matches, or when the
     * argument is null.
     */
    public ProvinceEntity getProvince(String province) {
        if (provinces == null || provinces.size() == 0) {
            return null;
        }
        for (ProvinceEntity item : provinces) {
            if (item.getName().equals(province))
                return item;
        }
        return null;
    }

    public void setProvinces(ArrayList<ProvinceEntity> provinces) {
        this.provinces = provinces;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
