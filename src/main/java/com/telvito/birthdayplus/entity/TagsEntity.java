package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;
import java.util.List;

public class TagsEntity implements AdapterItem {
    /**
     * Starts empty. getTags returns this same list, so edits made through it change the entity.
     */
    private List<String> tags = new ArrayList<String>();
    private String value;
    private String key;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list reference. Passing null makes getTags return null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setKey(String key) {
        this.key = key;
    }

    // A dice of the dice game: the picture name is kept in name, the description in value and
    // the keywords in tags.
    public String getIcon() {
        return name;
    }

    public String getDetail() {
        return value;
    }

    public List<String> getKeywords() {
        return tags;
    }
}
