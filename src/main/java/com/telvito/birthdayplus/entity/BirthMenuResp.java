/*
 * Wraps a list of BirthMenuItem so the list can travel as one AdapterItem. The list starts empty
 * rather than null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.BirthMenuItem;

public class BirthMenuResp implements AdapterItem {

    ArrayList<BirthMenuItem> items = new ArrayList<>();

    public ArrayList<BirthMenuItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<BirthMenuItem> items) {
        this.items = items;
    }
}
