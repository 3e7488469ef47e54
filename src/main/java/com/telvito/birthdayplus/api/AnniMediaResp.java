/*
 * Carries AnniMediaEntity items and can also give just their URLs.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.AnniMediaEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class AnniMediaResp implements AdapterItem {

    private ArrayList<AnniMediaEntity> medias = new ArrayList<>();

    /**
     * Builds a fresh list holding each entity's URL in list order, so two entities give two URLs.
     * A null list gives an empty result.
     */
    public ArrayList<String> getMediaUrls() {
        if (medias == null) {
            return new ArrayList<>();
        }
        ArrayList<String> r = new ArrayList<>();
        for (AnniMediaEntity aa : medias) {
            r.add(aa.getUrl());
        }
        return r;
    }

    public ArrayList<AnniMediaEntity> getMedias() {
        // A null list yields a new empty list, which is not stored back into the field.
        return medias == null ? new ArrayList<AnniMediaEntity>(): medias;
    }

    public void setMedias(ArrayList<AnniMediaEntity> medias) {
        this.medias = medias;
    }
}
