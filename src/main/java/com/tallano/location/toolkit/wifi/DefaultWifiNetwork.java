/*
 * Holds one scanned access point: BSSID, signal strength, timestamp, SSID, frequency and a
 * capability list of key/value pairs. Fields not passed to a constructor keep defaults of empty
 * SSID, timestamp -1, frequency -1 and null capabilities; only capabilities and timestamp can
 * change after construction.
 */
package com.tallano.location.toolkit.wifi;

import java.util.Vector;

public class DefaultWifiNetwork implements WifiNetwork{
	private String macAddress;
	private String ssid = "";
	private long timestamp = -1L;
	/**
	 * @see com.tallano.location.toolkit.wifi.WifiNetwork#getSignalStrength()
	 */
	private int signalStrength = 0;
	private int frequency = -1;
	private Vector<Pair> capabilities = null;

	/**
	 * DefaultWifiNetwork constructor.
	 */
	public DefaultWifiNetwork(String macAddress, int signalStrength) {
		super();
		this.signalStrength = signalStrength;
		this.macAddress = macAddress;
	}
	
	/**
	 * Leaves SSID and frequency at their defaults.
	 */
	public DefaultWifiNetwork(String macAddress, int signalStrength, long timestamp) {
		super();
		this.signalStrength = signalStrength;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
	}
	
	/**
	 * DefaultWifiNetwork constructor.
	 */
	public DefaultWifiNetwork(String macAddress, int signalStrength, long timestamp, String ssid, int frequency) {
		super();
		this.signalStrength = signalStrength;
		this.macAddress = macAddress;
		this.timestamp = timestamp;
		this.ssid = ssid;
		this.frequency = frequency;
	}

	/**
	 * Returns the stored vector itself, which stays null until setCapabilities runs.
	 */
	public Vector<Pair> getCapabilities() {
		return capabilities;
	}

	public int getFrequency() {
		return frequency;
	}

	public String getMACAddress() {
		return macAddress;
	}

	public String getSSID() {
		return ssid;
	}

	public int getSignalStrength() {
		return signalStrength;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Stores the caller's vector without copying, so later changes to it show through
	 * getCapabilities.
	 */
	public void setCapabilities(Vector<Pair> capabilities) {
		this.capabilities = capabilities;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
