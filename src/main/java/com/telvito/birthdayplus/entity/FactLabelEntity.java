/*
 * Pairs a label with a list of FactRecommendEntity recommendations; the list starts empty, so
 * getRecommends returns null only after setRecommends(null).
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FactLabelEntity implements Serializable {
    private String label;
    private ArrayList<FactRecommendEntity> recommends = new ArrayList<>();

    public ArrayList<FactRecommendEntity> getRecommends() {
        return recommends;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores the given list reference itself, so the caller and this object share one list.
     */
    public void setRecommends(ArrayList<FactRecommendEntity> recommends) {
        this.recommends = recommends;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        
    }
}
