/*
 * Holds the fact label entities in a list that starts empty, so getLabels returns non-null until
 * setLabels passes null.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.FactLabelEntity;

import java.util.ArrayList;

public class FactLabelResp implements AdapterItem {

    private ArrayList<FactLabelEntity> labels = new ArrayList<FactLabelEntity>();

    public ArrayList<FactLabelEntity> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<FactLabelEntity> labels) {
        this.labels = labels;
    }
}
