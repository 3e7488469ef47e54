/*
 * Carries a list of AnniEntity items that starts empty. getAnnis returns the stored list itself,
 * so changes made to it show in the response.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.AnniEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class AnniResp implements AdapterItem {

    private ArrayList<AnniEntity> annis = new ArrayList<>();

    public ArrayList<AnniEntity> getAnnis() {
        return annis;
    }

    public void setAnnis(ArrayList<AnniEntity> annis) {
        this.annis = annis;
    }
}
