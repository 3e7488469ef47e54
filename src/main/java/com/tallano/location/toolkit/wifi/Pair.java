package com.tallano.location.toolkit.wifi;

/**
 * One capability of a scanned network: a KEY_* name from WifiConstants and one of its
 * CAPABILITIES_* values.
 */
public interface Pair {
    String getKey();

    String getValue();
}
