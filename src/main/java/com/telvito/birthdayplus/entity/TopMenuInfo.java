/*
 * Serializable menu list with a title; the list starts empty rather than null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class TopMenuInfo implements AdapterItem, Serializable {
    private ArrayList<TopMenuEntity> menus = new ArrayList<TopMenuEntity>();

    public ArrayList<TopMenuEntity> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<TopMenuEntity> menus) {
        this.menus = menus;
    }

    /**
     * Accepts a version but keeps nothing.
     */
    public void setVersion(String version) {

    }

    private String title;

    /**
     * setItems replaces the same menus list as setMenus; the given list is stored by reference,
     * not copied.
     */
    public void setItems(ArrayList<TopMenuEntity> menus) {
        this.menus = menus;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
