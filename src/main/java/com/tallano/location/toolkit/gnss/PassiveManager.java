/*
 * Keeps one shared listener on the passive provider and remembers the latest fix with its arrival
 * time. The passive provider receives fixes obtained for other requesters without starting its
 * own. getPassiveLastLocation hands the fix out only while it is at most 20 seconds old.
 * stopListening and destroy both unregister from the manager captured in the last startListening
 * call.
 */
package com.tallano.location.toolkit.gnss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class PassiveManager implements LocationListener {
    private static PassiveManager INSTANCE = new PassiveManager();
    private long lastLocationTime = 0;
    private static final long PASSIVE_LOCATION_TIMEOUT = 1000 * 20;
    private Location lastLocation;
    private LocationManager manager;

    public static PassiveManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public void destroy() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    public Location getPassiveLastLocation() {
        // lastLocationTime starts at 0, so before any callback the age exceeds 20000 ms and null
        // is returned; at exactly 20000 ms the fix is still returned.
        if ((System.currentTimeMillis() - lastLocationTime) > PASSIVE_LOCATION_TIMEOUT) {
            return null;
        } else {
            return lastLocation;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocationTime = System.currentTimeMillis();
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @SuppressLint("MissingPermission")
    public void startListening(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // This overload delivers callbacks on the calling thread's looper, so the caller needs
            // one.
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                    1000, 0, this);
        }
    }

    @SuppressLint("MissingPermission")
    public void stopListening() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

}
