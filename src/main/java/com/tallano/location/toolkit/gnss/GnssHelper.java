/*
 * Registers this object for GPS-provider fixes at a one-second minimum interval with no distance
 * threshold, delivered on the looper of an internal HandlerThread. Each fix is forwarded to the
 * optional listener set by setLocationListener and then stored with its arrival time, so
 * getLastKnownLocation hands out only recent fixes. stopListening quits the thread and
 * unregisters, and a later startListening builds a new thread first. The listening flag stops
 * repeated start calls from registering twice.
 */
package com.tallano.location.toolkit.gnss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.tallano.location.toolkit.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GnssHelper implements LocationListener {
    private HandlerThread handlerThread = null;
    /**
     * Interval in milliseconds and distance in metres passed to requestLocationUpdates; zero
     * metres means fixes keep arriving even when the device does not move.
     */
    private static final int LOCATION_FIX_INTERVAL = 1000;
    private static final int LOCATION_FIX_DISTANCE = 0;

    private static List<GpsSatellite> numSatelliteList = new ArrayList<GpsSatellite>();//卫星状态

    private Context mContext;

    private boolean listening = false;

    private LocationListener mLocationListener;

    private LocationManager locationManager;

    /**
     * Wall-clock millis of the latest callback, 0 until the first one; it and lastKnownLocation
     * change together under the lock on this.
     */
    private long lastResultTime = 0;

    private Location lastKnownLocation;

    private final Looper looper;

    @SuppressLint("MissingPermission")
    public GnssHelper(Context context, Looper looper) {
        this.looper = looper;
        mContext = context;
        try {
            locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // This seeded fix is not returned by getLastKnownLocation until a callback has set
            // lastResultTime.
            lastKnownLocation = locationManager != null ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        } catch (Exception e) {
        }
        // Started here, quit by stopListening and restarted by startListening. Its looper is what
        // requestLocationUpdates delivers callbacks on.
        handlerThread = new HandlerThread("gnss_handler");
        handlerThread.start();
    }


    public Location getLastKnownLocation() {

        synchronized (this) {
            long diff = (System.currentTimeMillis() - lastResultTime);
            // Only fixes 1 to 14999 ms old pass: with lastResultTime 0 the difference is the whole
            // epoch time, and a clock moved backwards makes it negative, and both cases give null.
            if (diff < 15000 && diff > 0) {
                return lastKnownLocation;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The listener runs before the lock is taken, on the handler thread that delivers this
        // callback.
        if (mLocationListener != null) {
            mLocationListener.onLocationChanged(location);
        }
        synchronized (this) {
            lastResultTime = System.currentTimeMillis();
            lastKnownLocation = location;
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public void setLocationListener(LocationListener locationListener) {

        mLocationListener = locationListener;
    }

    @SuppressLint("MissingPermission")
    public void startListening() {
        if (listening) {
            return;
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("gnss_handler");
            handlerThread.start();
        }
        if (GnssUtil.isGpsProviderEnabled(mContext) && locationManager != null) {
            try {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (long) LOCATION_FIX_INTERVAL, (float) LOCATION_FIX_DISTANCE, this, handlerThread.getLooper());
                LogUtil.e("CONTROL_SERVICE", "[gps]start Listening");
                listening = true;
            } catch (Exception ex) {
                LogUtil.e("CONTROL_SERVICE", "[gps]start Listening err:" + ex.getLocalizedMessage());
            }
        }
        // Set only once updates are registered, so a later call can register them when the
        // provider is on.
    }

    @SuppressLint("MissingPermission")
    public final void stopListening() {
        if (handlerThread != null) {
            // The thread is quit even when not listening, so the next startListening always starts
            // a fresh one.
            handlerThread.quit();
            handlerThread = null;
        }
        if (!listening) {
            return;
        }
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
                LogUtil.e("CONTROL_SERVICE", "[gps]stop Listening");
            } catch (Exception ex) {
                LogUtil.e("CONTROL_SERVICE", "[gps]stop Listening err:" + ex.getLocalizedMessage());
            }
            listening = false;
        }
    }

}
