/*
 * Runs periodic Wi-Fi scans for location use and keeps the latest results. `process()` is called
 * repeatedly while running. `startWifiScan` then throttles requests by `scanInterval`; in
 * `serviceMode` 1, every scan after the first is requested only while the battery-saving manager
 * reports active. Results arrive asynchronously in `onWifiScanComplete`, which stores them with a
 * timestamp that `getLastWifiNetworks` uses to judge staleness. `init` must run before `start`,
 * since it creates the Wi-Fi and battery managers that later calls use. `onDestroy` stops the
 * controller and deregisters the Wi-Fi manager.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Build;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.wifi.DefaultWifiManager;
import com.tallano.location.toolkit.wifi.WifiManager;
import com.tallano.location.toolkit.wifi.WifiNetwork;
import com.tallano.location.toolkit.wifi.WifiScanListener;

import java.util.Vector;

public class WifiController extends BaseController implements Controller, WifiScanListener {
    /**
     * Staleness multiplier: a result counts as expired once it is older than 1.4 times the
     * interval, e.g. 40000 ms gives 56000 ms.
     */
    private static final double TIME_OUT_FACTORY = 1.4;
    private boolean firstScan = true;

    private WifiManager wifiManager;
    private FirstScanCallback callback;
    private Context context;
    /**
     * Wall-clock ms of the last non-null scan result; 0 means none yet, which disables the
     * staleness checks.
     */
    private volatile long lastResultTimeStamp = 0;
    private volatile Vector<WifiNetwork> currentWifiNetworks;
    private BatterySavingManager batterySavingManager;
    private volatile long lastScanTimeStamp = 0;
    /**
     * Minimum ms between scan requests; 0 until start or adjustInterval sets it.
     */
    private volatile int scanInterval = 0;
    /**
     * Floor on the scan interval applied on API level 28 and above.
     */
    private static final int VERSION_9_0_MIN_SCAN_INTERVAL = 40 * 1000;


    public interface FirstScanCallback {
        void onFirstScan();
    }

    /**
     * The Wi-Fi manager is created only once, so a repeated init keeps the existing manager but
     * replaces the callback and context.
     */
    public void init(Context context, FirstScanCallback callback) {
        this.callback = callback;
        this.context = context;
        batterySavingManager = BatterySavingManagerAccImp.getInstance();
        batterySavingManager.init(context);
        if (wifiManager == null) {
            wifiManager = new DefaultWifiManager(context);
        }
    }

    @Override
    public void beforeProcess() {
    }

    // 超时检测
    private boolean checkLastScanResultTimeOut() {
        LogUtil.e("TAG_WIFISCAN", "[wifi]checkLastScanResultTimeOut:" + lastResultTimeStamp + " " + option.interval);
        if (lastResultTimeStamp != 0) {
            long timeTh = System.currentTimeMillis();
            if (timeTh - lastResultTimeStamp > option.interval * TIME_OUT_FACTORY) {
                return true;
            }
        }
        return false;
    }

    // 扫描超时检测
    private boolean checkLastScanTimeOut() {
        LogUtil.e("TAG_WIFISCAN", "[wifi]checkLastScanTimeOut:" + lastScanTimeStamp + " " + scanInterval);
        if (lastScanTimeStamp != 0) {
            long timeTh = System.currentTimeMillis();
            if (timeTh - lastScanTimeStamp > scanInterval) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void process() {
        if (!isRunning()) {
            return;
        }
        startWifiScan();
    }


    /**
     * True means too soon to scan: e.g. scanInterval 40000 and a request 15000 ms ago gives true.
     * With no earlier request the difference is the whole clock value, so it is false, and a zero
     * or negative difference also allows a scan.
     */
    private boolean checkMinScan() {
        long interval = System.currentTimeMillis() - lastScanTimeStamp;
        LogUtil.e("TAG_WIFISCAN", "[wifi]diffTime:" + interval);
        if (interval > 0 && interval < scanInterval) {
            return true;
        }
        return false;
    }

    private void startWifiScan() {
        // v9限制
        if (checkMinScan()) {
            return;
        }
        try {

            if (option.serviceMode == 1) {
                if (firstScan) {
                    wifiManager.setWifiChangeListener(this);
                    LogUtil.e("TAG_WIFISCAN", "[wifi]初始状态 开始扫描Wi-Fi 扫描：" + wifiManager.requestWifiScan());
                } else {
                    // 非首次扫描仅在活跃状态下扫描
                    if (wifiManager != null && batterySavingManager.isActive()) {
                        wifiManager.setWifiChangeListener(this);
                        LogUtil.e("TAG_WIFISCAN", "[wifi]活跃状态 开始扫描Wi-Fi 扫描：" + wifiManager.requestWifiScan());

                    }
                }
            } else {
                LogUtil.e("TAG_WIFISCAN", "[wifi]活跃状态 开始扫描Wi-Fi 扫描：" + wifiManager.requestWifiScan());
            }
            // Set even when the inactive branch sent no request, so the next attempt still waits a
            // full interval; skipped if the request threw.
            lastScanTimeStamp = System.currentTimeMillis();

        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }

    }

    public String getConnectingWifiMacAddress() {
        return wifiManager.getConnectingWifiMacAddress();
    }

    /**
     * Marks the current networks as fresh again without a new scan.
     */
    public void extendTimeOut() {
        lastResultTimeStamp = System.currentTimeMillis();
    }

    /**
     * Returns null when the result is older than 1.4 × scanInterval (if an interval is set) or
     * older than 60000 ms in any case. E.g. scanInterval 40000 and a 57000 ms old result gives
     * null. Before any result it returns currentWifiNetworks as is, which may be null.
     */
    public Vector<WifiNetwork> getLastWifiNetworks() {
        if (lastResultTimeStamp > 0 && scanInterval > 0 && System.currentTimeMillis() - lastResultTimeStamp > scanInterval * TIME_OUT_FACTORY
                || lastResultTimeStamp > 0 && System.currentTimeMillis() - lastResultTimeStamp > 60000) {
            LogUtil.e("TAG_WIFISCAN", "[wifi]结果超时 返回null");
            return null;
        }
        LogUtil.e("TAG_WIFISCAN", "[wifi]结果未超时");
        return currentWifiNetworks;
    }

    /**
     * Values -1 and 0 leave the interval unchanged; on API 28+ anything below 40000 is raised,
     * e.g. 20000 becomes 40000.
     */
    synchronized void adjustInterval(int interval) {
        if (interval == -1 || interval == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                if (interval < VERSION_9_0_MIN_SCAN_INTERVAL) {
                    interval = VERSION_9_0_MIN_SCAN_INTERVAL;
                }
            }
            LogUtil.e("CONTROL_SERVICE", "[wifi]adjustInterval调整wifi扫描间隔：" + interval);

            scanInterval = interval;
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
    }


    @Override
    public void onWifiScanComplete(Vector<WifiNetwork> wifiNetworkSet) {
        if (wifiNetworkSet != null) {
            LogUtil.e("TAG_WIFISCAN", "[wifi]扫描结果:" + wifiNetworkSet.size());
            currentWifiNetworks = wifiNetworkSet;
            lastResultTimeStamp = System.currentTimeMillis();
        }
        if (firstScan) {
            if (callback != null) {
                callback.onFirstScan();
            }
        }
        firstScan = false;
    }

    @Override
    public void start(int process, int interval, LocationOption option) {
        firstScan = true;
        try {
            this.option = option;
            if (isRunning()) {
                return;
            }
            super.start(process, interval, option);
            wifiManager.register();
            wifiManager.setWifiChangeListener(this);
            if (Build.VERSION.SDK_INT >= 28) {
                scanInterval = VERSION_9_0_MIN_SCAN_INTERVAL;
            } else {
                scanInterval = 10000;
            }
            LogUtil.e("CONTROL_SERVICE", "[wifi]开始Wi-Fi扫描计时器，当前扫描间隔：" + scanInterval);
            isRunning = true;
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
    }

    @Override
    public void stop() {
        try {

            if (!isRunning()) {
                return;
            }
            super.stop();

            LogUtil.e("CONTROL_SERVICE", "[wifi]停止Wi-Fi扫描计时器");
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            stop();
            if (wifiManager != null) {
                wifiManager.cancelWifiScan();
                wifiManager.deregister();
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
    }


}
