package com.telrivo.location.toolkit.wifi;

/**
 * One security capability of an access point: a WifiSecurityConstants key (AUTH_TYPE or
 * CIPHER_TYPE) and its value.
 */
public class SecurityEntry {
    public final String key;
    public final String value;

    public SecurityEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
