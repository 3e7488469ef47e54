/*
 * Wraps a list of RelationEntity values as one adapter item; the list starts empty, and
 * setRelations replaces it with the caller's list.
 */
package com.telvito.birthdayplus.api.parser;

import adapter.AdapterItem;

import java.util.ArrayList;

public class RelationsEntity implements AdapterItem {
    private ArrayList<RelationEntity> relations = new ArrayList<>();

    public ArrayList<RelationEntity> getRelations() {
        return relations;
    }

    public void setRelations(ArrayList<RelationEntity> relationEntities) {
        this.relations = relationEntities;
    }
}
