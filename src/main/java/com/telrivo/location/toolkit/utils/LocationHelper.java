/*
 * Wraps the platform LocationManager to follow GPS fixes. startListening registers for GPS
 * location updates and GPS status events, and stopListening removes both. Each fix is forwarded to
 * an optional listener and cached as the last known location, which starts as the provider's last
 * fix at construction. Satellite status events refill a static list, so the satellite count is
 * shared by every instance.
 */
package com.telrivo.location.toolkit.utils;

import app.flags.PermissionUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationHelper implements LocationListener {
	private final Context context;
	private LocationListener listener;
	private LocationManager locationManager;
	private boolean listening = false;
	private Location lastLocation;
	/**
	 * Static, so getSateCount reflects the latest status event from any instance.
	 */
	static List<GpsSatellite> satellites = new ArrayList<GpsSatellite>();

	@SuppressLint("MissingPermission")
	public LocationHelper(Context context) {
		this.context = context;
		// Failures such as a missing permission are swallowed here, leaving locationManager or
		// lastLocation null. Later calls check locationManager before using it.
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
	}

    public void setLocationListener(LocationListener listener) {
		this.listener = listener;
	}

    @SuppressLint("MissingPermission")
    public void startListening() {
		// The flag makes repeated calls do nothing while updates are active.
		if (listening == false) {
			if (PermissionUtils.hasPermission(context) && locationManager != null) {
				try {
					// Requests GPS fixes at most every 1000 ms, with no minimum distance.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
					// Set only once the request succeeds, so a later call can try again.
					listening = true;
					locationManager.addGpsStatusListener(gpsStatusListener);
				} catch (Exception e) {
				}
			}
		}
	}

    @SuppressLint("MissingPermission")
    public final void stopListening() {
		if (listening && locationManager != null) {
			try {
				locationManager.removeUpdates(this);
				locationManager.removeGpsStatusListener(gpsStatusListener);
			} catch (Exception e) {
			}

			// Reset even if removal threw, so a later startListening registers again.
			listening = false;
		}
	}

	public Location getLastKnownLocation() {
		return lastLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The fix goes to VdsAgent first, then to the listener, and only then is it cached.
		VdsAgent.onLocationChanged(this, location);
		if (listener != null) {
			listener.onLocationChanged(location);
		}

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

	private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener()
	{
		@SuppressLint("MissingPermission")
		public void onGpsStatusChanged(int event)
		{
			switch (event)
			{
				case GpsStatus.GPS_EVENT_STARTED:
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					if (locationManager != null) {
						try {
							// The shared list is cleared and then refilled with every satellite
							// this status reports.
							GpsStatus status = locationManager.getGpsStatus(null);
							int maxSatellites = status.getMaxSatellites();
							Iterator<GpsSatellite> it = status.getSatellites().iterator();
							satellites.clear();
							int count = 0;
							while (it.hasNext() && count <= maxSatellites) {
								it.next();
								count++;
							}
							for (GpsSatellite satellite : status.getSatellites()) {
								satellites.add(satellite);
							}
						} catch (Exception ex) {
						}
					}
					break;
			}
		}
	};

	/**
	 * Returns the size from the most recent satellite status event, or 0 before any event.
	 */
	public int getSateCount() {
		return satellites != null ? satellites.size() : 0;
	}
}
