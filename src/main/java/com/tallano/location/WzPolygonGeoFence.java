package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LineString;
import com.tallano.location.toolkit.model.LngLat;
import com.tallano.location.toolkit.utils.SerializableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Polygon geofence</p>
 */
public class WzPolygonGeoFence extends WzGeoFence {
    public WzPolygonGeoFence() {
    }

    public WzPolygonGeoFence(List<WzLatLng> latlngs) {

        // Relies on the superclass to create geoFence before putIntoGeometry writes to it.
        this();
        this.putIntoGeometry(latlngs);
    }

    /**
     * The given GeoFence is kept by reference, so changes through this wrapper also change the
     * caller's object.
     */
    public WzPolygonGeoFence(GeoFence geoFence) {

        this.geoFence = geoFence;
    }

    /**
     * Replaces all existing geometries with a single LineString holding the vertices in list
     * order. A null list throws NullPointerException, and an empty list stores an empty
     * LineString.
     */
    private void putIntoGeometry(List<WzLatLng> latlngs) {
        this.geoFence.geometries = new ArrayList<>();
        List<LngLat> res = new ArrayList<>();
        for (WzLatLng wzLatLng : latlngs) {
            res.add(wzLatLng.toLngLat());
        }
        Geometry<List<LngLat>> geometry = new LineString();
        geometry.setCoordinates(res);
        this.geoFence.geometries.add(geometry);
    }

    @Override
    Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Uses the same key as WzRoundGeoFence, so the receiver tells fence types apart from the
        // serialized geometry, not from the key.
        bundle.putByteArray("BUNDLE_ADDFENCE", SerializableUtils.toSerializable(geoFence));
        return bundle;
    }

    /**
     * Get the array of the polygon latlng
     *
     * @return The array of the polygon latlng
     */
    public List<WzLatLng> getLatLngList() {
        // Returns null when there are no geometries or the first one is not a LineString; only the
        // first geometry is read.
        List<WzLatLng> latLonList = null;
        if (this.geoFence.geometries != null && this.geoFence.geometries.size() > 0) {
            Geometry geometry = this.geoFence.geometries.get(0);
            if (geometry instanceof LineString) {

                List<LngLat> lngLatList = ((LineString) geometry).getCoordinates();
                latLonList = new ArrayList<>();
                for (LngLat lngLat : lngLatList
                ) {
                    latLonList.add(new WzLatLng(lngLat.latitude, lngLat.longitude));
                }
            }
        }
        return latLonList;
    }

    /**
     * Set the array of the polygon latlng in order.
     *
     * @param list The polygon vertices.
     */
    public void setLatLngList(List<WzLatLng> list) {
        this.putIntoGeometry(list);
    }
}
