package com.tallano.location.toolkit.wifi;

/**
 * Set of constants for identifying various Wireless technologies and encryption types.
 */
public final class WifiConstants {

    /**
     * For use with the capabilities returned by WifiNetwork.getCapabilities():
     * each pair's key is one of the KEY_* constants and its value one of the
     * CAPABILITIES_* constants.
     */

    private WifiConstants() {
    }

    /**
     * Pair keys used in WifiNetwork capabilities; the trailing tags group each key with its values
     * below.
     */
    public static final String KEY_PHYSICAL = "physical-layer"; //WAC
    public static final String KEY_MANAGEMENT = "key-management"; //WCS
    public static final String KEY_AUTHENTICATION = "authentication"; //CCS
    public static final String KEY_CIPHERS = "cipher"; //CCS

    
    /* Primary capabilities */
    // Wireless Technologies
    public static final String CAPABILITIES_PHYSICAL_802_111A = "802.11a"; //WAC
    public static final String CAPABILITIES_PHYSICAL_802_111B = "802.11b"; //WAC
    public static final String CAPABILITIES_PHYSICAL_802_111G = "802.11g"; //WAC
    public static final String CAPABILITIES_PHYSICAL_802_111N = "802.11n"; //WAC

    // Wireless Connection Schemes
    public static final String CAPABILITIES_KEY_MANAGEMENT_WPA_PSK = "WPA_PSK"; //WCS
    public static final String CAPABILITIES_KEY_MANAGEMENT_WPA_EAP = "WPA_EAP"; //WCS
    public static final String CAPABILITIES_KEY_MANAGEMENT_IEEE8201X = "IEEE8021X"; //WCS

    // Authentication types
    public static final String CAPABILITIES_AUTHENTICATION_WEP = "WEP"; //CCS
    /**
     * Has the same string as CAPABILITIES_KEY_MANAGEMENT_WPA_PSK, so the pair key, not the value,
     * tells them apart.
     */
    public static final String CAPABILITIES_AUTHENTICATION_WPA_PSK = "WPA_PSK"; //CCS
    public static final String CAPABILITIES_AUTHENTICATION_WPA2_PSK = "WPA2_PSK"; //CCS
    public static final String CAPABILITIES_AUTHENTICATION_WPA_ENTERPRISE = "WPA_ENTERPRISE"; //CCS
    public static final String CAPABILITIES_AUTHENTICATION_WPA2_ENTERPRISE = "WPA2_ENTERPRISE"; //CCS
    
    /* Extended capabilities */
    // Security Wireless Connection Schemes. Extended setting for CCS.
    public static final String CAPABILITIES_AUTHENTICATION_SHARED = "SHARED"; //CCS
    /**
     * convertToWifiScanList uses OPEN for an empty capabilities string. The other extended values
     * are not produced there.
     */
    public static final String CAPABILITIES_AUTHENTICATION_OPEN = "OPEN"; //CCS
    public static final String CAPABILITIES_AUTHENTICATION_DYNAMIC_WEP = "DYNAMIC_WEP"; //CCS
    public static final String CAPABILITIES_AUTHENTICATION_LEAP = "LEAP"; //CCS
    public static final String CAPABILITIES_AUTHENTICATION_WPS = "WPS"; //CCS
    
    // Security Cipher Settings. Extended setting for CCS.
    public static final String CAPABILITIES_CIPHER_CCMP = "CCMP"; //CCS
    public static final String CAPABILITIES_CIPHER_TKIP = "TKIP"; //CCS
    public static final String CAPABILITIES_CIPHER_WEP104 = "WEP104"; //CCS
    public static final String CAPABILITIES_CIPHER_WEP140 = "WEP140"; //CCS

}
