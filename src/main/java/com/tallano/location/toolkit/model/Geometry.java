package com.tallano.location.toolkit.model;

/**
 * GeoJSON-style geometry (Point, LineString, Polygon) with coordinates of type T.
 */
public interface Geometry<T> extends MakeJSONObject {
    String getType();

    void setCoordinates(T coordinates);

    T getCoordinates();
}
