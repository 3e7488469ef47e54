/*
 * Holds a list of mission entities behind a getter and setter; the list starts empty and stays
 * non-null unless setMissions is handed null.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.MissionEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class MissionResp implements AdapterItem {
    private ArrayList<MissionEntity> missions = new ArrayList<>();

    public ArrayList<MissionEntity> getMissions() {
        return missions;
    }

    public void setMissions(ArrayList<MissionEntity> missions) {
        this.missions = missions;
    }
}
