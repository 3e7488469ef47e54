package com.telrivo.location.toolkit.wifi;

import java.util.Vector;

/**
 * Receives the access points of a finished wifi scan (null when reading the results failed).
 */
public interface WifiScanListener {
    void onWifiScanComplete(Vector<WifiScanResult> results);
}
