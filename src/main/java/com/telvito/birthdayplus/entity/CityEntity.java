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
    private String pinyinFirst;
    private String indexLetter;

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
    /** The index letter the city list groups under. */
    public String getLetter() {
        return indexLetter;
    }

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

    /** The numeric id of cities.db (the city code), kept as text like the id from the server. */
    public void setId(int id) {
        this.id = String.valueOf(id);
        this.code = id;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }

    /** The saved city's index and tag, as stored with it in the preferences. */
    private String index;
    private String tag;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
