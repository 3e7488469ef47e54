/*
 * Scans for Bluetooth LE devices and keeps the latest RSSI-smoothed observation for each MAC
 * address. registerBlueTooth must run first: it looks up the adapter, sets the usable flag and
 * registers a receiver that starts scanning when Bluetooth turns on and clears the scanning flag
 * when it turns off. startLeScan uses the BluetoothLeScanner on Lollipop and later, or the
 * adapter's legacy LE scan on older releases, with this object as the callback either way. Each
 * result passes through addBlueDevice into the smoothing map and the device list. stopLeScan stops
 * the scan and empties the list, and unRegister undoes the registration.
 */
package com.tallano.location.toolkit.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.BeaconInfo;
import com.tallano.location.toolkit.model.BlueToothObservation;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.SmoothFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <br><br>类说明：蓝牙管理类
 */
@SuppressLint({"MissingPermission", "NewApi"})
public class BlueToothManager extends ScanCallback implements BluetoothAdapter.LeScanCallback {

    // Application context when one was passed; registerBlueTooth and unRegister use it for the
    // system service and the receiver.
    private Context context;

    private BluetoothAdapter adapter;
    // Holds at most one entry per device, because the previous observation object is removed
    // before its replacement is added; stopLeScan empties it.
    private List<BlueToothObservation> btDevices = new ArrayList<>();
    private BluetoothLeScanner bluetoothLeScanner;
    // Latest smoothed observation keyed by MAC address; this entry is what SmoothFilter blends the
    // next reading of that device with.
    private Map<String, BlueToothObservation> smoothBeacon = new HashMap<>();
    private Map<String, BeaconInfo> smoothList = new LinkedHashMap<>();

    //蓝牙是否可用
    private boolean bluetoothUsable = false;
    //是否开始扫描
    private boolean isScanning = false;

    public BlueToothManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (null == btDevices) {
            btDevices = new ArrayList<>();
        }
        LogUtil.e("CONTROL_SERVICE", "[蓝牙]init");
    }

    /**
     * 添加扫描到的蓝牙设备，同时将缓存中RSSI滤波后存入缓存中
     */
    private void addBlueDevice(BluetoothDevice device, int rssi) {
        if (device == null) return;

        String name = device.getName();
        // Type 2 is BluetoothDevice.DEVICE_TYPE_LE, so only named LE-only devices are kept;
        // classic devices, dual-mode devices and unnamed advertisers are dropped.
        if (2 == device.getType() && !TextUtils.isEmpty(name)) {
            String address = device.getAddress();
            //缓存中该蓝牙设备上一次滤波后的结果
            BlueToothObservation blueToothObservation = smoothBeacon.get(address);
            BlueToothObservation blueDevice = new BlueToothObservation();
            blueDevice.name = name;
            blueDevice.macAddress = address;
            long timeStamp = System.currentTimeMillis();
            blueDevice.timeStamp = timeStamp;

            // 滤波后载入缓存中
            if (blueToothObservation == null) {
                blueDevice.signalStrength = SmoothFilter.getSmoothRssi(rssi, timeStamp, null);
            } else {
                blueDevice.signalStrength = SmoothFilter.getSmoothRssi(rssi, timeStamp, blueToothObservation);
            }
            smoothBeacon.put(address, blueDevice);
            // The stale object is removed by reference, so the list never holds two observations
            // of one device.
            if (blueToothObservation != null) {
                btDevices.remove(blueToothObservation);
            }
            btDevices.add(blueDevice);
        }
    }

    public boolean blueToothUsableCheck() {
        try {
            // The check short-circuits on bluetoothUsable, so adapter is only read once
            // registration has found one; any exception from isEnabled counts as unusable.
            if (!bluetoothUsable || !adapter.isEnabled()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取扫描到的蓝牙设备集合
     */
    public List<BlueToothObservation> getBlueToothDevices() {
        // Returns the live list, not a copy, so callers see later additions and the clearing done
        // by stopLeScan.
        return btDevices;
    }


    /**
     * 返回滤波后的蓝牙map
     */
    public Map<String, BlueToothObservation> getSmoothMap() {
        return smoothBeacon;
    }


    public boolean isScanning() {
        // Also false until registration has found an adapter.
        return bluetoothUsable && isScanning;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batch results are only logged; their devices are not added.
        LogUtil.e("CONTROL_SERVICE", "onBatchScanResults");
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // Legacy callback used by adapter.startLeScan; the scan record is ignored.
        addBlueDevice(device, rssi);
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // A failure is only logged; isScanning stays true until stopLeScan or a Bluetooth-off
        // broadcast resets it.
        LogUtil.e("CONTROL_SERVICE", "onScanFailed");
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result == null) {
            return;
        }

        addBlueDevice(result.getDevice(), result.getRssi());
    }

    /**
     * 注册蓝牙
     */
    public void registerBlueTooth() {
        // The BluetoothManager system service exists from API 18; older releases fall back to the
        // default adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                adapter = bluetoothManager.getAdapter();
            }
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Without an adapter, every later scan call returns early through blueToothUsableCheck.
        bluetoothUsable = adapter != null;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        try {
            // Registered even without an adapter; a registration exception is swallowed.
            context.registerReceiver(bluetoothChangedReceiver, intentFilter);
        } catch (Exception e) {
        }
        LogUtil.e("CONTROL_SERVICE", "[蓝牙]register");
    }

    private BroadcastReceiver bluetoothChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra defaults to 0, which matches neither case, so the broadcast
                    // is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            // Only the flag is reset, so a later STATE_ON broadcast gets past the
                            // isScanning guard and starts a fresh scan.
                            isScanning = false;
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Scanning restarts on its own when Bluetooth is switched back on;
                            // startLeScan's guards still apply.
                            startLeScan();
                            break;
                    }
                }
            }
        }
    };

    /**
     * 开始扫描蓝牙
     */
    public void startLeScan() {
        if (!blueToothUsableCheck()) return;
        // Prevents starting a second scan with the same callback.
        if (isScanning()) return;
        if(adapter==null)return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothLeScanner = adapter.getBluetoothLeScanner();
            if(bluetoothLeScanner==null)return;
            List<ScanFilter> scanFilter = new ArrayList<>();
            ScanFilter.Builder builder = new ScanFilter.Builder();
            String[] strs = "".split(",");
            if (strs != null) {
                for (String address : strs) {
                    if (TextUtils.isEmpty(address)) break;
                    builder.setDeviceAddress(address);
                    scanFilter.add(builder.build());
                }
            }

            // Low-latency mode scans continuously, giving the most frequent RSSI samples at the
            // highest battery cost.
            ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                scanSettingsBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
                // On Android 8 and later, every supported PHY and extended (non-legacy)
                // advertisements are included, so Bluetooth 5 extended advertisers are reported
                // too.
                scanSettingsBuilder.setLegacy(false);
            }
            ScanSettings scanSettings = scanSettingsBuilder.build();

            bluetoothLeScanner.startScan(scanFilter, scanSettings, this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            adapter.startLeScan(this);
        }
        // Set for both scanner paths; the off-state receiver and stopLeScan clear it.
        isScanning = true;
        LogUtil.e("CONTROL_SERVICE","[蓝牙]开始扫描蓝牙：");
    }

    /**
     * 停止扫描蓝牙
     */
    public void stopLeScan() {
        if (!blueToothUsableCheck()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothLeScanner != null)
                bluetoothLeScanner.stopScan(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (adapter != null)
                adapter.stopLeScan(this);
        }
        isScanning = false;
        // Only the list is cleared; smoothBeacon keeps its entries, so a restarted scan smooths
        // new readings against ones taken before the stop.
        btDevices.clear();
        LogUtil.e("CONTROL_SERVICE","[蓝牙]停止扫描蓝牙");
    }

    /**
     * 解除注册
     */
    public void unRegister() {
        // The receiver is registered even without an adapter; an unregistered receiver, for
        // example after a failed registerReceiver, is ignored.
        try {
            context.unregisterReceiver(bluetoothChangedReceiver);
        } catch (Exception e) {
        }
        // Stopping the scan is skipped when registration found no adapter.
        if (!bluetoothUsable) return;
        stopLeScan();
        LogUtil.e("CONTROL_SERVICE","[蓝牙]回收");
    }
}
