/*
 * Accumulates map points for a location list. addLocation appends to a list that starts empty, and
 * getLocations returns that list in insertion order.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.MapPoi;

import java.util.ArrayList;

public class LocationListResp implements AdapterItem {

    private ArrayList<MapPoi> locations = new ArrayList<>();

    public void addLocation(MapPoi mapPoi) {
        locations.add(mapPoi);
    }

    public ArrayList<MapPoi> getLocations() {
        return locations;
    }
}
