/*
 * Converts two kinds of position input, a platform Location and a TrackResponse, into the
 * FLocation record, with time in seconds and a source code for where the fix came from. Both
 * methods return null for missing input and otherwise fill a new FLocation; only the GNSS path
 * shifts coordinates, converting WGS84 to GCJ02 through CoordTransform, while getLocation copies
 * latitude and longitude unchanged.
 */
package com.tallano.location.toolkit.utils;

import android.location.Location;

import com.tallano.location.toolkit.model.FLocation;
import com.tallano.location.toolkit.model.TrackResponse;

public class TrackUtil {

    /**
     * Returns null for a null Location. Speed, bearing, accuracy and altitude are copied
     * unchanged.
     */
    public static FLocation getGnssLocation(Location location) {
        if (location == null) return null;
        float speed = location.getSpeed();
        float heading = location.getBearing();
        float acc = location.getAccuracy();
        Double[] dd = CoordTransform.wgs84ToGcj02(location.getLongitude(), location.getLatitude());//将WGS84 GPS坐标转换成GCJ02火星坐标
        // The converted pair comes back longitude first, latitude second, matching the argument
        // order.
        double lon = dd[0];
        double lat = dd[1];
        double alt = location.getAltitude();
        long time = location.getTime();

        FLocation fLocation = new FLocation();
        // Milliseconds become seconds as a double, e.g. 1,500 ms becomes 1.5.
        fLocation.m_time = time / 1000.0;
        fLocation.m_lat = lat;
        fLocation.m_lon = lon;
        fLocation.m_alt = alt;
        fLocation.m_heading = heading;
        fLocation.m_speed = speed;
        fLocation.m_pos_acc = acc;
        fLocation.m_error = 0;
        // GNSS source
        fLocation.m_src = 1;
        fLocation.m_validFields = 511;
        return fLocation;
    }

    /**
     * Returns null unless the response, location, position and point are all present. A null
     * source string is treated as an unknown source.
     */
    public static FLocation getLocation(TrackResponse trackResponse) {
        if (trackResponse == null || trackResponse.location == null || trackResponse.location.position == null || trackResponse.location.position.point == null) {
            return null;
        }
        // The source string is matched by case-sensitive substring in the order wifi, cell, gnss,
        // and the first hit wins: a source such as "wifi+cell" yields 2, while "WIFI" yields 0.
        String source = trackResponse.location.position.source;
        long timestamp = trackResponse.location.timestamp;
        double acc = trackResponse.location.position.accuracy;
        double lat = trackResponse.location.position.point.latitude;
        double lon = trackResponse.location.position.point.longitude;

        FLocation fLocation = new FLocation();
        // Same millisecond-to-second conversion as the GNSS path; the response carries no
        // altitude, so it is fixed at 0.
        fLocation.m_time = timestamp / 1000.0;
        fLocation.m_lat = lat;
        fLocation.m_lon = lon;
        fLocation.m_alt = 0.0;
        // Accuracy arrives as a double and is narrowed to float.
        fLocation.m_pos_acc = (float) acc;
        fLocation.m_error = 0;
        // source codes: 2 wifi, 8 cell, 1 gnss, 0 unknown
        if (source == null) {
            fLocation.m_src = 0;
        } else if (source.contains("wifi")) {
            fLocation.m_src = 2;
        } else if (source.contains("cell")) {
            fLocation.m_src = 8;
        } else if (source.contains("gnss")) {
            fLocation.m_src = 1;
        } else {
            fLocation.m_src = 0;
        }
        fLocation.m_validFields = 315;
        return fLocation;
    }
}
