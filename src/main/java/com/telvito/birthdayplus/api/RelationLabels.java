package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import com.telvito.birthdayplus.a.RelationGroup;

public class RelationLabels implements AdapterItem {
    /**
     * Starts as an empty list, so getLabels returns a list rather than null until setLabels
     * replaces it.
     */
    ArrayList<RelationGroup> labels = new ArrayList<>();

    public ArrayList<RelationGroup> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<RelationGroup> labels) {
        this.labels = labels;
    }

    /** The label groups under the names the parser and the relation screen use. */
    public ArrayList<RelationGroup> getGroups() {
        return labels;
    }

    public void setGroups(ArrayList<RelationGroup> groups) {
        this.labels = groups;
    }
}
