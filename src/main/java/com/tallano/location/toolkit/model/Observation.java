/*
 * Base for signal observations, holding signal strength and a timestamp, both zero by default.
 */
package com.tallano.location.toolkit.model;

public abstract class Observation {
    public int signalStrength = 0;
    protected long timeStamp = 0;
}
