package com.telvito.birthdayplus.entity;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.AdapterItem;

/**
 * Operation activities (floating images, coupons) grouped by the page position they are for
 * ("home", "birth", "center", "boutique", "ask" ...), as ActivityParser reads them.
 */
public class ActivityResp implements AdapterItem {

    private String activities;

    private final HashMap<String, ArrayList<FindActivity>> groups = new HashMap<>();

    public void putActivities(String position, ArrayList<FindActivity> list) {
        groups.put(position, list);
    }

    /**
     * The activities for one position, or null when the server sent none for it.
     */
    public ArrayList<FindActivity> getActivities(String position) {
        return groups.get(position);
    }
}
