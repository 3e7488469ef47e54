/*
 * Wraps the platform WifiManager as a WifiScanner. startScan asks the system for a scan, and the
 * system's scan-results broadcast then reaches onReceive. onReceive stamps lastScanTime, turns the
 * results into AccessPoint objects with security entries and hands them to the listener. The
 * constructor registers this receiver, and unregisterScanReceiver removes it. Calls share the
 * scanning flag, the scan start time and lastScanTime, which parseScanResults copies into each
 * access point it builds. In fake mode a fixed list of access points replaces real results, Wi-Fi
 * reads as enabled and the last scan time reads as now.
 */
package com.telrivo.location.toolkit.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;
import java.util.Vector;

public class DefaultWifiManager extends BroadcastReceiver implements WifiScanner {
    /**
     * Used to register and unregister this receiver; it is assigned in the constructor.
     */
    private Context context = null;
    private WifiManager wifiManager;
    /**
     * Wall-clock time of the last scan-results broadcast. It is zero until one arrives, and
     * parseScanResults copies it into each AccessPoint.
     */
    private long lastScanTime = 0;
    private WifiScanListener listener = null;
    /**
     * Set only in the constructor; when true, getWifiList, isWifiEnabled and getLastScanTime
     * return synthetic values instead of asking the system.
     */
    private boolean fakeMode = false;
    private long scanStartTime = 0;
    /**
     * True from a successful startScan request until the results broadcast arrives or cancelScan
     * is called.
     */
    private boolean scanning = false;

    public DefaultWifiManager(Context context) {
        super();
        // Any exception here is swallowed, which can leave wifiManager null; every method that
        // uses wifiManager checks it for null first.
        try {
            // emulators get a fixed list of fake access points
            if ("android_id" == null
                    || "google_sdk".equals(android.os.Build.PRODUCT)
                    || "sdk".equals(android.os.Build.PRODUCT)) {
                fakeMode = true;
            }
            this.context = context;
            wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // Registration happens here, so results broadcasts reach onReceive without a separate
            // call to registerScanReceiver.
            context.registerReceiver(this, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        } catch (Exception e) {
        }
    }

    @Override
    public void registerScanReceiver() {
        // Registers this instance for the same results broadcast as the constructor. Unlike the
        // constructor, it catches no exceptions.
        context.registerReceiver(this, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean startScan() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            try {
                // The flag and start time are set before the system is asked. A refused request or
                // an exception puts the flag back to false, so isScanning reports true only for an
                // accepted request.
                scanning = true;
                scanStartTime = System.currentTimeMillis();
                boolean started = wifiManager.startScan();
                if (!started) {
                    scanning = false;
                }
                return started;
            } catch (Exception e) {
                scanning = false;
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void cancelScan() {
        // Only clears the flag. A scan already requested still completes, and onReceive still
        // reports it to the listener.
        scanning = false;
    }

    @Override
    public void setListener(WifiScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // Returns early for a null intent or for any action other than scan results available.
        if (intent == null || !WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
            return;

        scanning = false;
        // Stamped before getWifiList runs, so the parsed access points carry this broadcast's
        // time.
        lastScanTime = System.currentTimeMillis();
        Vector<WifiScanResult> aps = getWifiList();
        // getWifiList may return null, and that value goes to the listener unchanged; nothing is
        // reported when wifiManager is null.
        if (listener != null && wifiManager != null) {
            listener.onWifiScanComplete(aps);
        }
    }

    /**
     * Returns an empty vector, not null, when the input is null or empty.
     */
    private Vector<WifiScanResult> parseScanResults(List<ScanResult> results) {
        Vector<WifiScanResult> scanResult = new Vector<WifiScanResult>();
        if (results != null && !results.isEmpty()) {
            for (ScanResult result : results) {
                // Ad hoc (IBSS) networks are skipped, so only infrastructure access points are
                // reported.
                if (result.capabilities.contains("[IBSS]")) {
                    continue;
                }
                AccessPoint ap = new AccessPoint(result.BSSID, result.level, 0,
                        result.SSID, result.frequency);

                if (ap != null) {
                    Vector<Object> security = new Vector<Object>();

                    // Tokens are matched by substring, so one network can get several entries. For
                    // example, "[WPA2-PSK-CCMP][ESS]" yields an auth entry for WPA2_PSK and a
                    // cipher entry for CCMP. "WPA2-PSK" does not contain "WPA-PSK", so those two
                    // checks do not both fire for the same token.
                    String currentString = result.capabilities;
                    // An empty capabilities string is recorded as a single OPEN auth entry.
                    if (currentString.length() == 0) {
                        if (security != null) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.AUTH_TYPE,
                                    WifiSecurityConstants.OPEN);
                            ap.setSecurity(security);
                        }
                    } else {
                        if (currentString.contains("WEP")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.AUTH_TYPE,
                                    WifiSecurityConstants.WEP);
                        }
                        if (currentString.contains("WPA-EAP")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.AUTH_TYPE,
                                    WifiSecurityConstants.WPA_EAP);
                        }
                        if (currentString.contains("WPA2-EAP")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.AUTH_TYPE,
                                    WifiSecurityConstants.WPA2_EAP);
                        }
                        if (currentString.contains("WPA-PSK")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.AUTH_TYPE,
                                    WifiSecurityConstants.WPA_PSK);
                        }
                        if (currentString.contains("WPA2-PSK")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.AUTH_TYPE,
                                    WifiSecurityConstants.WPA2_PSK);
                        }
                        if (currentString.contains("CCMP")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.CIPHER_TYPE,
                                    WifiSecurityConstants.CCMP);
                        }
                        if (currentString.contains("TKIP")) {
                            addSecurityCapability(security,
                                    WifiSecurityConstants.CIPHER_TYPE,
                                    WifiSecurityConstants.TKIP);
                        }
                    }
                    ap.setSecurity(security);
                    // Uses the current lastScanTime. When getWifiList is called outside onReceive,
                    // this is the time of the previous broadcast, not of the results being read.
                    ap.setTimestamp(lastScanTime);
                    scanResult.add(ap);

                }
            }
        }
        return scanResult;
    }


    private void addSecurityCapability(Vector<Object> security, String key,
                                       String value) {
        if (security != null) {
            SecurityEntry entry = new SecurityEntry(key, value);
            security.addElement(entry);
        }
    }

    @Override
    public long getScanStartTime() {
        return scanStartTime;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Vector<WifiScanResult> getWifiList() {
        // Returns null in real mode when there is no WifiManager or when reading results throws.
        // When there are simply no results, it returns an empty vector.
        Vector<WifiScanResult> result = null;
        if (fakeMode) {
            result = createFakeWifiList();
        } else if (wifiManager != null) {
            try {
                List<ScanResult> res = wifiManager.getScanResults();
                result = parseScanResults(res);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    @Override
    public boolean isWifiEnabled() {
        boolean result = false;
        if (fakeMode) {
            result = true;
        } else if (wifiManager != null) {
            try {
                result = wifiManager.isWifiEnabled();
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public long getLastScanTime() {
        // In fake mode the time is refreshed on every read, so isScanRecent is true for any ms of
        // zero or more.
        if (fakeMode) {
            lastScanTime = System.currentTimeMillis();
        }
        return lastScanTime;
    }

    private Vector<WifiScanResult> createFakeWifiList() {
        // Builds a new vector on each call; these entries get no security or timestamp set.
        Vector<WifiScanResult> faked = new Vector<WifiScanResult>();
        faked.add(new AccessPoint("00:13:5f:55:95:21", -61, 0, "fake wifi 1", -1111));
        faked.add(new AccessPoint("00:13:5f:55:95:20", -62, 0, "fake wifi 2", -2222));
        faked.add(new AccessPoint("00:13:5f:55:95:21", -63, 0, "fake wifi 3", -3333));
        faked.add(new AccessPoint("00:21:55:ac:6b:61", -64, 0, "fake wifi 4", -4444));
        faked.add(new AccessPoint("00:21:55:ac:6b:60", -65, 0, "fake wifi 5", -5555));
        faked.add(new AccessPoint("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6", -2222));
        faked.add(new AccessPoint("00:11:50:2f:3b:68", -62, 0, "fake wifi 7", -2222));
        return faked;
    }

    @Override
    public void unregisterScanReceiver() {
        if (context != null) {
            try {
                // Exceptions are ignored, such as the one the platform throws for a receiver that
                // is not registered.
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isScanRecent(long ms) {
        long now = System.currentTimeMillis();
        // Example: with now at 100000 and ms at 30000, prev is 70000, so a scan at 70000 or later
        // counts as recent. Before any scan, lastScanTime is zero, so the result is false unless
        // ms is at least now.
        long prev = now - ms;
        return (getLastScanTime() >= prev);
    }

    @SuppressLint("MissingPermission")
    @Override
    public String getConnectedBssid() {
        String connectedBssid = null;
        if (wifiManager != null) {
            // The connected BSSID is returned only if it also appears in the current scan results;
            // otherwise the result is null.
            List<ScanResult> wifilist = wifiManager.getScanResults();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifilist != null && wifiInfo != null) {
                // The loop does not stop at a match, so a later matching entry overwrites an
                // earlier one; each match holds the same BSSID.
                for (int i = 0; i < wifilist.size(); i++) {
                    ScanResult result = wifilist.get(i);
                    if (wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(result.BSSID)) {
                        connectedBssid = result.BSSID;
                    }
                }
            }
        }
        return connectedBssid;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks only at the Wi-Fi network type, so a connection of another type is not counted.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return netInfo.isConnected();
    }
}
