package com.tallano.location.toolkit.wifi;

/**
 * The radio state as DefaultWifiManager reads it from the platform wifi service.
 */
public enum WifiState {
    DISABLED,
    DISABLING,
    ENABLED,
    ENABLING,
    UNKNOWN
}
