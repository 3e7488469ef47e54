package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LngLat;
import com.tallano.location.toolkit.model.Point;
import com.tallano.location.toolkit.utils.SerializableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Circular geofence.</p>
 */

public class WzRoundGeoFence extends WzGeoFence {

    /**
     * Relies on the superclass to create geoFence. The radius is stored unchecked, so zero or
     * negative values pass through.
     */
    public WzRoundGeoFence(WzLatLng center, int radius) {
        this.putIntoGeometry(center);
        this.geoFence.pointRadius = radius;
    }

    public WzRoundGeoFence(GeoFence geoFence) {
        this.geoFence = geoFence;
    }

    public WzRoundGeoFence() {
    }

    /**
     * Replaces any earlier geometries with a single Point. A null center throws
     * NullPointerException.
     */
    private void putIntoGeometry(WzLatLng latlng) {
        this.geoFence.geometries = new ArrayList<>();
        Geometry<LngLat> geometry = new Point();
        geometry.setCoordinates(latlng.toLngLat());
        this.geoFence.geometries.add(geometry);
    }

    @Override
    Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putByteArray("BUNDLE_ADDFENCE", SerializableUtils.toSerializable(geoFence));
        return bundle;
    }

    /**
     * Get the center of the circular geofence.
     *
     * @return The center, or null if none is set.
     */
    public WzLatLng getCenter() {

        // Only the first geometry is read, and a non-Point first geometry yields null.
        if (this.geoFence.geometries != null && this.geoFence.geometries.size() > 0) {
            Geometry geometry = this.geoFence.geometries.get(0);
            if (geometry instanceof Point) {
                LngLat lngLat = ((Point) geometry).getCoordinates();
                if (lngLat != null) {
                    return new WzLatLng(lngLat.latitude, lngLat.longitude);
                }
            }
        }
        return null;
    }

    /**
     * Get the radius of the circular geofence.
     *
     * @return The radius.
     */
    public int getRadius() {
        return this.geoFence.pointRadius;
    }

    /**
     * Set the center of the circular geofence.
     *
     * @param center The center.
     */
    public void setCenter(WzLatLng center) {
        this.putIntoGeometry(center);
    }

    /**
     * Set the radius of the circular geofence.
     *
     * @param radius The radius.
     */
    public void setRadius(int radius) {
        this.geoFence.pointRadius = radius;
    }
}
