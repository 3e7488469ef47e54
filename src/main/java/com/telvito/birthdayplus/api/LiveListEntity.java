/*
 * Serializable wrapper that pairs a page of live list items with a map of extra string values.
 * Both are null until they are set.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.HashMap;

public class LiveListEntity implements AdapterItem, Serializable {

    private HashMap<String, String> extras;

    /**
     * Has no access modifier, so code in the same package can read or replace it without going
     * through the accessors.
     */
    CommonArrayResp<LiveListItemEntity> items;

    public CommonArrayResp<LiveListItemEntity> getItems() {
        return items;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setItems(CommonArrayResp<LiveListItemEntity> items) {
        this.items = items;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }
}
