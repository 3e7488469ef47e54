package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.model.LocationOption;

/**
 * Watches motion sensors so that wifi scans can be skipped while the device is still. isActive
 * tells whether the device is currently moving.
 */
public interface BatterySavingManager {
    void init(Context context);

    boolean isActive();

    void startProfile(int interval, int delay, LocationOption option);

    void stopProfile();

    /**
     * How fast the device is moving as the motion sensors see it (0 when unknown).
     */
    double getSensorSpeed();
}
