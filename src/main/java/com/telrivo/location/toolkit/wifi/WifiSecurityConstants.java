package com.telrivo.location.toolkit.wifi;

/**
 * Keys and values of the security entries of a scanned access point.
 */
public final class WifiSecurityConstants {
    public static final String AUTH_TYPE = "authentication";
    public static final String CIPHER_TYPE = "cipher";

    public static final String OPEN = "OPEN";
    public static final String WEP = "WEP";
    public static final String WPA_EAP = "WPA_EAP";
    public static final String WPA2_EAP = "WPA2_EAP";
    public static final String WPA_PSK = "WPA_PSK";
    public static final String WPA2_PSK = "WPA2_PSK";
    public static final String CCMP = "CCMP";
    public static final String TKIP = "TKIP";

    private WifiSecurityConstants() {
    }
}
