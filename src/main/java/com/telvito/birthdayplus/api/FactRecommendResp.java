/*
 * Holds recommended fact entities in a list that starts empty. setRecommendations swaps in the
 * caller's list, and getRecommendations returns that list itself.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.FactRecommendEntity;

import java.util.ArrayList;

public class FactRecommendResp implements AdapterItem {

    private ArrayList<FactRecommendEntity> recommendations = new ArrayList<>();

    public ArrayList<FactRecommendEntity> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<FactRecommendEntity> recommendations) {
        this.recommendations = recommendations;
    }
}
