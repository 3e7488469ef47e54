package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * The wifi scanner WifiController drives (DefaultWifiManager wraps the platform service).
 */
public interface WifiManager {
    void cancelWifiScan();

    void deregister();

    boolean enableWifi(boolean enable);

    String getConnectingWifiMacAddress();

    long getLastScannedTime();

    Vector<WifiNetwork> getWifiNetworks();

    Vector<WifiNetwork> getWifiScanList();

    long getWifiScanTimestamp();

    WifiState getWifiState();

    boolean isScanResultValid(long attemptTimestamp);

    boolean isWifiOn();

    boolean isWifiScanning();

    void register();

    boolean requestWifiScan();

    void setWifiChangeListener(WifiScanListener listener);
}
