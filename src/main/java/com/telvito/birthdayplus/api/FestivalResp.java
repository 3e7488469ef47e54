/*
 * Holds festival entities in a list that starts empty. setFestivals replaces it with the caller's
 * list, and getFestivals returns that same list.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.FestivalEntity;

import java.util.ArrayList;

public class FestivalResp implements AdapterItem {

    private ArrayList<FestivalEntity> festivals = new ArrayList<FestivalEntity>();

    public ArrayList<FestivalEntity> getFestivals() {
        return festivals;
    }

    public void setFestivals(ArrayList<FestivalEntity> festivals) {
        this.festivals = festivals;
    }
}
