/*
 * Wraps the platform wifi service as a WifiManager and, as a BroadcastReceiver, turns scan-result
 * broadcasts into WifiNetwork lists. A caller registers the receiver, sets a listener and calls
 * requestWifiScan, which marks a scan in progress and records its start time; when the
 * scan-results broadcast arrives, onReceive clears that mark, records the end time, converts the
 * results and hands them to the listener. On an emulator, detected from Build.PRODUCT, state
 * queries report wifi on and scans return a fixed list. Platform failures are caught, so most
 * methods fall back to null, false, an empty string or UNKNOWN.
 */
package com.tallano.location.toolkit.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tallano.location.toolkit.utils.LogUtil;

import java.util.List;
import java.util.Vector;

public class DefaultWifiManager extends BroadcastReceiver implements WifiManager {
	/**
	 * Platform action for completed scans; used both for the register filter and to match incoming
	 * intents in onReceive.
	 */
	private static final String SCAN_RESULTS = "android.net.wifi.SCAN_RESULTS";

	private WifiScanListener listener = null;
	private Context context = null;

	private android.net.wifi.WifiManager wifiManager;
	/**
	 * Wall-clock milliseconds: startScanTime is set when a scan is requested, endScanTime when
	 * results arrive; both stay 0 until then.
	 */
	private long endScanTime = 0, startScanTime = 0;

	//判断是否运行在模拟器上
	private static final String GOOGLE_SDK = "google_sdk";
	private static final String SDK = "sdk";
	private boolean inEmulator = false;

	/**
	 * True from a scan request until results arrive or cancelWifiScan is called.
	 */
	private boolean isWifiScanning = false;

	public DefaultWifiManager(Context context) {
		// Exceptions are swallowed, so wifiManager can stay null; every method that uses it checks
		// for null first.
		try {
			if (GOOGLE_SDK.equals(Build.PRODUCT) || SDK.equals(Build.PRODUCT)) {
				inEmulator = true;
			}
			this.context = context;
			wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(
					 Context.WIFI_SERVICE);
		} catch (Exception e) {
		}
	}

	private void addCapabilityToList(Vector<Pair> capabilities, String key, String value) {
		if (capabilities != null)
			capabilities.addElement(new DefaultPair(key, value));
	}

	/**
	 * Returns an empty vector, never null, for null or empty input. Each network gets endScanTime
	 * as its timestamp rather than a per-result time.
	 */
	private Vector<WifiNetwork> convertToWifiScanList(List<ScanResult> scanResults) {
		Vector<WifiNetwork> networks = new Vector<WifiNetwork>();
		if (scanResults != null && !scanResults.isEmpty()) {
			for (ScanResult scanResult : scanResults) {
				if(scanResult.capabilities.contains("[IBSS]")) {
					// 跳过Ad-Hoc(IBSS) wifi热点
					continue;
				}
				DefaultWifiNetwork network = new DefaultWifiNetwork(scanResult.BSSID, scanResult.level, 0,scanResult.SSID,scanResult.frequency);

				Vector<Pair> capabilities = new Vector<Pair>();
				String capability = scanResult.capabilities;

				// An empty capabilities string is treated as an open network.
				if (capability.length() == 0) {
					addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION, WifiConstants.CAPABILITIES_AUTHENTICATION_OPEN);
					network.setCapabilities(capabilities);
				}

				// The checks are independent substring tests, so one network can gather several
				// entries: "[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP]" yields WPA_PSK, WPA2_PSK,
				// CCMP and TKIP in that order. A WPA2 token never matches a WPA test, since
				// "WPA2-" does not contain "WPA-".
				if (capability.contains("WEP"))
					addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION, WifiConstants.CAPABILITIES_AUTHENTICATION_WEP);
				if (capability.contains("WPA-EAP"))
					addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION, WifiConstants.CAPABILITIES_AUTHENTICATION_WPA_ENTERPRISE);
				if (capability.contains("WPA2-EAP"))
					addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION, WifiConstants.CAPABILITIES_AUTHENTICATION_WPA2_ENTERPRISE);
				if (capability.contains("WPA-PSK"))
					addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION, WifiConstants.CAPABILITIES_AUTHENTICATION_WPA_PSK);
				if (capability.contains("WPA2-PSK"))
					addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION, WifiConstants.CAPABILITIES_AUTHENTICATION_WPA2_PSK);

				if (capability.contains("CCMP"))
					addCapabilityToList(capabilities, WifiConstants.KEY_CIPHERS, WifiConstants.CAPABILITIES_CIPHER_CCMP);
				if (capability.contains("TKIP"))
					addCapabilityToList(capabilities, WifiConstants.KEY_CIPHERS, WifiConstants.CAPABILITIES_CIPHER_TKIP);

				network.setCapabilities(capabilities);
				network.setTimestamp(endScanTime);
				networks.add(network);
			}
		}
		return networks;
	}
	
	/**
	 * Seven fixed entries with no capabilities set and timestamp 0; the first and third share a
	 * BSSID and the list is not de-duplicated.
	 */
	private Vector<WifiNetwork> getHardcodedWifis() {
		Vector<WifiNetwork> networks = new Vector<WifiNetwork>();
		networks.add(new DefaultWifiNetwork("00:13:5f:55:95:21", -61, 0,"fake wifi 1",-1111));
		networks.add(new DefaultWifiNetwork("00:13:5f:55:95:20", -62, 0,"fake wifi 2",-2222));
		networks.add(new DefaultWifiNetwork("00:13:5f:55:95:21", -63, 0,"fake wifi 3",-3333));
		networks.add(new DefaultWifiNetwork("00:21:55:ac:6b:61", -64, 0,"fake wifi 4",-4444));
		networks.add(new DefaultWifiNetwork("00:21:55:ac:6b:60", -65, 0,"fake wifi 5",-5555));
		networks.add(new DefaultWifiNetwork("00:13:5f:55:9c:d0", -62, 0,"fake wifi 6",-2222));
		networks.add(new DefaultWifiNetwork("00:11:50:2f:3b:68", -62, 0,"fake wifi 7",-2222));
		return networks;
	}

	/**
	 * Static check needing only a context: false when the connectivity service is missing, reports
	 * no connected wifi network, or throws.
	 */
	@SuppressLint("MissingPermission")
	public static boolean isWifiConnected(Context context) {
		NetworkInfo connectivityInfo = null;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.
					getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
				connectivityInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {}
		return (connectivityInfo != null && connectivityInfo.isConnected());
	}
	
	/**
	 * Only clears the local flag; nothing is sent to the platform service.
	 */
	@Override
	public void cancelWifiScan() {
		isWifiScanning = false;
	}

	/**
	 * Exceptions, such as unregistering a receiver that was never registered, are ignored.
	 */
	@Override
	public void deregister() {
		if(context != null) {
			try{context.unregisterReceiver(this);} catch (Exception e){}
		}
	}

	/**
	 * Returns the platform's result, or false without a service or on an exception.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public boolean enableWifi(boolean enable) {
		if (wifiManager == null)
			return false;
		try {
			return wifiManager.setWifiEnabled(enable);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the connected BSSID only if it also appears in the latest scan results; otherwise,
	 * or without a service, connection info or BSSID, returns an empty string.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public String getConnectingWifiMacAddress() {
		List<ScanResult> scanResults = null;
		WifiInfo wifiInfo = null;
		if (wifiManager == null)
			return "";
		try {
			scanResults = wifiManager.getScanResults();
			wifiInfo = wifiManager.getConnectionInfo();
		} catch (Exception e) {
		}
		if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getBSSID())) {
			return "";
		}
		String currMac = "";
		if (scanResults != null) {
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult scanResult = scanResults.get(i);
				if (wifiInfo.getBSSID().equals(scanResult.BSSID)) {
					currMac = scanResult.BSSID;
				}
			}
		}
		return currMac;
	}

	/**
	 * On an emulator each call overwrites endScanTime with the current time, so it always reports
	 * now.
	 */
	@Override
	public long getLastScannedTime() {
		if (inEmulator) {
			endScanTime = System.currentTimeMillis();
		}
		return endScanTime;
	}

	public WifiScanListener getWifiChangeListener() {
		return listener;
	}

	/**
	 * Returns null without a service or when any call throws, including when the platform returns
	 * null results, since the log line calls size() first; getWifiScanList gives an empty vector
	 * in that case.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public Vector<WifiNetwork> getWifiNetworks() {
		//模拟器上使用硬编码AP替代真实AP
		if (inEmulator) {
			return getHardcodedWifis();
		} else {
			Vector<WifiNetwork> wifiScans = null;
			if (wifiManager == null)
				return null;
			try {
				LogUtil.e("TAG_WIFISCAN", "[wifi]系统扫描结果:" + wifiManager.getScanResults().size());
				wifiScans = convertToWifiScanList(wifiManager.getScanResults());
			} catch (Exception e) {
			}
			return wifiScans;
		}
	}

	/**
	 * Same conversion as getWifiNetworks, without logging and with a single platform query.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public Vector<WifiNetwork> getWifiScanList() {
		if (inEmulator) {
			return getHardcodedWifis();
		} else {
			if (wifiManager == null)
				return null;
			try {
				return convertToWifiScanList(wifiManager.getScanResults());
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Start time of the latest request, as opposed to getLastScannedTime, which reports when
	 * results last arrived.
	 */
	@Override
	public long getWifiScanTimestamp() {
		return startScanTime;
	}

	/**
	 * Maps the four platform states one to one; any other value, a missing service or an exception
	 * yields UNKNOWN.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public WifiState getWifiState() {
		WifiState ret;
		//模拟器运行下，直接返回WifiState.ENABLED
		if (inEmulator) {
			ret = WifiState.ENABLED;
		}else {
			if (wifiManager != null) {
				try {
					switch (wifiManager.getWifiState()) {
						case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
							ret = WifiState.DISABLED;
							break;
						case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
							ret = WifiState.DISABLING;
							break;
						case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
							ret = WifiState.ENABLED;
							break;
						case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
							ret = WifiState.ENABLING;
							break;
						default:
							ret = WifiState.UNKNOWN;
							break;
					}
				} catch (Exception e) {
					ret = WifiState.UNKNOWN;
				}
			} else
				ret = WifiState.UNKNOWN;
		}
		return ret;
	}

	/**
	 * Compares the last scan time with now minus attemptTimestamp: with now 10,000,
	 * attemptTimestamp 4,000 and a last scan at 7,000, the difference is 6,000 and the result is
	 * true.
	 */
	@Override
	public boolean isScanResultValid(long attemptTimestamp) {
		long currentTimestamp = System.currentTimeMillis();
		long wifiTTL = currentTimestamp - attemptTimestamp;
		return (getLastScannedTime() >= wifiTTL);
	}

	/**
	 * False without a service or on an exception; always true on an emulator.
	 */
	@Override
	public boolean isWifiOn() {
		if (inEmulator) {
			return true;
		} else {
			if (wifiManager == null)
				return false;
			boolean enabled = false;
			try {
				enabled = wifiManager.isWifiEnabled();
			} catch (Exception e) {
			}
			return enabled;
		}
	}

	@Override
	public boolean isWifiScanning() {
		return isWifiScanning;
	}

	/**
	 * Any other action is ignored. The listener is called only when one is set and a service
	 * exists, and may receive null if reading results failed; on an emulator it receives the fixed
	 * list.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (SCAN_RESULTS.equals(intent.getAction())) {
			isWifiScanning = false;
			endScanTime = System.currentTimeMillis();
			Vector<WifiNetwork> networks = getWifiNetworks();
			if (listener != null && wifiManager != null)
				listener.onWifiScanComplete(networks);
		}
	}

	/**
	 * Must be called before scan broadcasts can reach onReceive, and needs the constructor's
	 * context to be non-null.
	 */
	@Override
	public void register() {
		context.registerReceiver(this, new IntentFilter(SCAN_RESULTS));
	}

	@SuppressLint("MissingPermission")
	@Override
	public boolean requestWifiScan() {
		boolean ret;
		if (wifiManager != null) {
			try {
				// The flag and start time are set before startScan, so they stay set even if that
				// call returns false or throws.
				isWifiScanning = true;
				startScanTime = System.currentTimeMillis();
				ret = wifiManager.startScan();
			} catch (Exception e) {
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Keeps a single listener; a new call replaces the old one and null stops notifications.
	 */
	@Override
	public void setWifiChangeListener(WifiScanListener listener) {
		this.listener = listener;
	}
}
