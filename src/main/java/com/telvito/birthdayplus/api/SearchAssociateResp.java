/*
 * Holds the search-associate entries in a list that starts empty; setAssociates stores the
 * caller's list itself rather than copying it.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.SearchAssociateEntity;

import java.util.ArrayList;

import adapter.AdapterItem;

public class SearchAssociateResp implements AdapterItem {
    private ArrayList<SearchAssociateEntity> associates = new ArrayList<SearchAssociateEntity>();

    public ArrayList<SearchAssociateEntity> getAssociates() {
        return associates;
    }

    public void setAssociates(ArrayList<SearchAssociateEntity> associates) {
        this.associates = associates;
    }

}
