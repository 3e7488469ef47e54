package com.telrivo.location.toolkit.wifi;

import java.util.Vector;

/**
 * The wifi scanner GEService drives (DefaultWifiManager wraps the platform service).
 */
public interface WifiScanner {
    void registerScanReceiver();

    void unregisterScanReceiver();

    boolean startScan();

    void cancelScan();

    void setListener(WifiScanListener listener);

    long getScanStartTime();

    long getLastScanTime();

    Vector<WifiScanResult> getWifiList();

    boolean isWifiEnabled();

    boolean isScanning();

    /**
     * True when the last scan finished no more than ms milliseconds ago.
     */
    boolean isScanRecent(long ms);

    /**
     * The BSSID of the connected access point when it is in the scan results, else null.
     */
    String getConnectedBssid();
}
