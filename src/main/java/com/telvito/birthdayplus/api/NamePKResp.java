/*
 * Wraps a string-keyed map of Item values; the map starts empty, setEntries replaces it, and
 * getEntries returns whichever map was last set.
 */
package com.telvito.birthdayplus.api;

import java.util.HashMap;

import app.forum.Item;
import adapter.AdapterItem;

public class NamePKResp implements AdapterItem {
    private HashMap<String, Item> entries = new HashMap<>();

    public HashMap<String, Item> getEntries() {
        return entries;
    }

    public void setEntries(HashMap<String, Item> entries) {
        this.entries = entries;
    }
}
