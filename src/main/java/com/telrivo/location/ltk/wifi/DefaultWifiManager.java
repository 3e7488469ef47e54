/*
 * Wraps the Android Wi-Fi service: it starts scans and turns their results into WifiAccessPoint
 * vectors. The constructor registers the object for scan-complete broadcasts. onReceive then
 * fetches the results through getScanResults and passes them to the listener from setListener.
 * getScanResults converts each ScanResult via toAccessPoints, which adds security entries parsed
 * from the capabilities string, or returns a fixed list in simulated mode.
 */
package com.telrivo.location.ltk.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;
import java.util.Vector;

public class DefaultWifiManager extends BroadcastReceiver {

	private WifiManager wifiManager;

	private WifiScanListener listener = null;
	private Context context = null;
	private long lastScanTime = 0;

	/**
	 * Set when Build.PRODUCT is one of the two listed values. Scans and Wi-Fi state are then
	 * answered without the system service.
	 */
	private boolean simulated = false;

	public DefaultWifiManager(Context context) {
		// Any exception is swallowed here, which can leave wifiManager null, so the methods that
		// use it check for null first.
		try {
			if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT)) {
				simulated = true;
			}

			this.context = context;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) );
		} catch (Exception e) {
		}
	}

	/**
	 * Registers again with the constructor's filter, so delivery can resume after
	 * unregisterReceiver.
	 */
	public void registerReceiver() {
		context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	public boolean startScan() {
		// Returns false without asking the platform when the service is missing or Wi-Fi is off.
		// True only means the request was accepted; results arrive later through onReceive.
		if (wifiManager == null || !wifiManager.isWifiEnabled()) return false;
		try {
			return this.wifiManager.startScan();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setListener(WifiScanListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		if (intent == null) {
			return;
		}

		if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			return;
		}
		
		// Recorded before the listener check, so the time updates even when nobody listens.
		lastScanTime = System.currentTimeMillis();

		if (listener == null || wifiManager == null) {
			return;
		}


		// May be null if the service call throws, and the listener receives it as is.
		Vector<WifiAccessPoint> results = getScanResults();
		listener.onWifiScanResults(results);
	}

	private Vector<WifiAccessPoint> toAccessPoints(List<ScanResult> scanResults) {

		Vector<WifiAccessPoint> results = new Vector<>();

		if (scanResults != null && !scanResults.isEmpty()) {

			for (ScanResult scanResult : scanResults) {
				if (scanResult.capabilities.contains("[IBSS]")) { // skip ad-hoc (IBSS) networks
					continue;
				}

				// Math.abs turns the negative dBm level positive, for example -61 becomes 61.
				WifiNetworkInfo wi = new WifiNetworkInfo(scanResult.BSSID,Math.abs(scanResult.level),scanResult.SSID, scanResult.frequency);
				Vector<Object> security = new Vector<>();

				String capabilities = scanResult.capabilities;

				// An empty string yields one OPEN entry. A non-empty one with none of the tokens
				// below, such as "[ESS]", yields no entries.
				if (capabilities.length() == 0) {
					addSecurity(security, SecurityTypes.KEY_MANAGEMENT, SecurityTypes.OPEN);
					wi.setSecurity(security);
				} else {
					// These are independent substring tests. "[WPA2-PSK-CCMP][ESS]" gives WPA2_PSK
					// plus CCMP, and "WPA-PSK" does not match inside it.
					if (capabilities.contains("WEP")) {
						addSecurity(security, SecurityTypes.KEY_MANAGEMENT, SecurityTypes.WEP);
					}

					if (capabilities.contains("WPA-EAP")) {
						addSecurity(security, SecurityTypes.KEY_MANAGEMENT, SecurityTypes.WPA_EAP);
					}

					if (capabilities.contains("WPA2-EAP")) {
						addSecurity(security, SecurityTypes.KEY_MANAGEMENT, SecurityTypes.WPA2_EAP);
					}

					if (capabilities.contains("WPA-PSK")) {
						addSecurity(security, SecurityTypes.KEY_MANAGEMENT, SecurityTypes.WPA_PSK);
					}

					if (capabilities.contains("WPA2-PSK")) {
						addSecurity(security, SecurityTypes.KEY_MANAGEMENT, SecurityTypes.WPA2_PSK);
					}

					if (capabilities.contains("CCMP")) {
						addSecurity(security, SecurityTypes.CIPHER, SecurityTypes.CCMP);
					}

					if (capabilities.contains("TKIP")) {
						addSecurity(security, SecurityTypes.CIPHER, SecurityTypes.TKIP);
					}
				}

				wi.setSecurity(security);
				results.add(wi);
			}
		}

		return results;
	}

	private void addSecurity(Vector<Object> security, String keyManagement, String open) {
		if (security != null)
			security.addElement(new SecurityEntry(keyManagement, open));
	}

	/**
	 * Returns null when not simulated and the service is missing or throws. In contrast,
	 * toAccessPoints returns an empty vector for a null or empty list.
	 */
	public Vector<WifiAccessPoint> getScanResults() {
		Vector<WifiAccessPoint> results = null;
		if (simulated) {
			results = fakeScanResults();
		} else if (wifiManager != null) {
			try {
				List<ScanResult> scanResults = this.wifiManager.getScanResults();
				results = toAccessPoints(scanResults);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return results;
	}

	public boolean isWifiEnabled() {
		if (simulated) {
			return true;
		}

		if (wifiManager != null) {
			return wifiManager.isWifiEnabled();
		}
		return false;
	}

	/**
	 * Levels here are passed negative rather than through Math.abs as in toAccessPoints.
	 */
	private Vector<WifiAccessPoint> fakeScanResults() {
		Vector<WifiAccessPoint> results = new Vector<WifiAccessPoint>();
		WifiNetworkInfo wi1 = new WifiNetworkInfo("00:13:5f:55:95:21", -61, "fake wifi 1", -1111);
		results.add(wi1);

		WifiNetworkInfo wi2 = new WifiNetworkInfo("00:13:5f:55:95:20", -62, "fake wifi 2", -2222);
		results.add(wi2);

		WifiNetworkInfo wi3 = new WifiNetworkInfo("00:13:5f:55:95:21", -63, "fake wifi 3", -3333);
		results.add(wi3);

		WifiNetworkInfo wi4 = new WifiNetworkInfo("00:21:55:ac:6b:61", -64, "fake wifi 4", -4444);
		results.add(wi4);

		WifiNetworkInfo wi5 = new WifiNetworkInfo("00:21:55:ac:6b:60", -65, "fake wifi 5", -5555);
		results.add(wi5);

		WifiNetworkInfo wi6 = new WifiNetworkInfo("00:13:5f:55:9c:d0", -62, "fake wifi 6", -2222);
		results.add(wi6);

		WifiNetworkInfo wi7 = new WifiNetworkInfo("00:11:50:2f:3b:68", -62, "fake wifi 7", -2222);
		results.add(wi7);
		return results;
	}

	/**
	 * Exceptions, such as the one thrown for a receiver that is not registered, are swallowed, so
	 * repeated calls are harmless.
	 */
	public void unregisterReceiver() {
		if (this.context != null) {
			try {
				this.context.unregisterReceiver(this);
			} catch (Exception e) {
			}
		}
	}
}
