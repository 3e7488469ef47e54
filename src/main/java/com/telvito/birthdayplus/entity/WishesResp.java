/*
 * Wraps a response of wish entities grouped under string keys; the map starts empty, so getGroups
 * is non-null until setGroups replaces it.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 返回祝福
 */
public class WishesResp implements AdapterItem {

    private HashMap<String, ArrayList<WishesEntity>> groups = new HashMap<>();

    public HashMap<String, ArrayList<WishesEntity>> getGroups() {
        return groups;
    }

    public void setGroups(HashMap<String, ArrayList<WishesEntity>> groups) {
        this.groups = groups;
    }
}
