package com.tallano.location.toolkit.control;

import com.tallano.location.toolkit.model.LocalInfo;
import com.tallano.location.toolkit.model.LocationOption;

/**
 * One periodic collector of the location service (location, scene, sensors, wifi, bluetooth):
 * init gives it the device info, start runs it every cycle after a delay, stop pauses it and
 * onDestroy releases it.
 */
public interface Controller {
    void init(LocalInfo info);

    void start(int cycle, int delay, LocationOption option);

    void stop();

    boolean isRunning();

    void onDestroy();
}
