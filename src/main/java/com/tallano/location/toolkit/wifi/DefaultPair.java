package com.tallano.location.toolkit.wifi;

/**
 * Value holder for one capability pair of a scanned network.
 */
public class DefaultPair implements Pair {
    private final String key;
    private final String value;

    public DefaultPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
