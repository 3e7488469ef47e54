package com.tallano.location.toolkit.wifi;

/**
 * One access point seen by a wifi scan (DefaultWifiNetwork is the value holder).
 */
public interface WifiNetwork {
    int getSignalStrength();

    int getFrequency();

    long getTimestamp();

    String getMACAddress();

    String getSSID();
}
