package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;

public class CityEntity implements AdapterItem, Serializable {

    private String id;
    private String name;
    private String key;
    /**
     * Defaults to 0 until setCode is called.
     */
    private int code = 0;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * A name that StringUtils.isBlank reports as blank comes back as "", not as the stored value.
     */
    public String getName() {
        if (StringUtils.isBlank(name)) {
            return "";
        }
        return name;
    }

    public int getCode() {
        return code;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
