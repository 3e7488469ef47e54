package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * Receives the access points of a finished wifi scan.
 */
public interface WifiScanListener {
    void onWifiScanComplete(Vector<WifiNetwork> wifiNetworkSet);
}
