/*
 * Wrapper around a list of collections; getCollections, getEntities and getItems all return the
 * same field, and setCollections and setItems both replace it. The list is null until set, and the
 * setters keep the caller's list itself.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionEntityResp implements AdapterItem, Serializable {

    private ArrayList<CollectionEntity> collections;
    public ArrayList<CollectionEntity> getCollections() {
    	return collections;
    }

	public void setCollections(ArrayList<CollectionEntity> collections) {
		this.collections = collections;
	}

    public ArrayList<CollectionEntity> getEntities() {
        return collections;
    }

    public ArrayList<CollectionEntity> getItems() {
        return collections;
    }

    public void setItems(ArrayList<CollectionEntity> collections) {
        this.collections = collections;
    }
}
