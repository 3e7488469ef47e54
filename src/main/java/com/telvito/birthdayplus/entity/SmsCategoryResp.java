/*
 * Carries SMS category entries as an AdapterItem; the list stays null until setCategories runs, so
 * callers check it before iterating.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class SmsCategoryResp implements AdapterItem {
    ArrayList<SMSCategoryEntity> categories;

    public ArrayList<SMSCategoryEntity> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<SMSCategoryEntity> categories) {
        this.categories = categories;
    }

}
