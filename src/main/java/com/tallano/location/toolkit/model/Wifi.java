/*
 * Adds Wi-Fi access point details: MAC address, SSID, frequency and channel.
 */
package com.tallano.location.toolkit.model;

public class Wifi extends Observation {

    public String macAddress = "";
    public String ssid = "";
    public int freq = 0;
    public int channel = 0;

}
