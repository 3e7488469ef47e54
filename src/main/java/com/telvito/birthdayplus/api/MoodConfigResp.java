/*
 * Carries two separate lists of mood configuration entities, a primary one and a secondary one.
 * Both start empty, each setter replaces its list outright, and the getters return the live lists,
 * so adding to a returned list changes this object.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.MoodConfigEntity;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MoodConfigResp implements AdapterItem, Serializable {
    private ArrayList<MoodConfigEntity> secondaryConfigs = new ArrayList<>();
    private ArrayList<MoodConfigEntity> primaryConfigs = new ArrayList<>();

    public ArrayList<MoodConfigEntity> getSecondaryConfigs() {
        return secondaryConfigs;
    }

    public ArrayList<MoodConfigEntity> getPrimaryConfigs() {
        return primaryConfigs;
    }

    public void setSecondaryConfigs(ArrayList<MoodConfigEntity> secondaryConfigs) {
        this.secondaryConfigs = secondaryConfigs;
    }

    public void setPrimaryConfigs(ArrayList<MoodConfigEntity> primaryConfigs) {
        this.primaryConfigs = primaryConfigs;
    }
}
