package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.bluetooth.BlueToothManager;
import com.tallano.location.toolkit.model.BlueToothObservation;
import com.tallano.location.toolkit.model.LocationOption;

import java.util.Map;

/**
 * Runs Bluetooth LE scans for the location controllers while the option asks for Bluetooth
 * positioning; each cycle restarts a scan that has ended. The filtered observations are read with
 * getSmoothMap.
 */
public class BluetoothController extends BaseController implements Controller {
    private final BlueToothManager blueToothManager;
    private boolean registered = false;

    public BluetoothController(Context context, LocationOption option) {
        this.option = option;
        this.blueToothManager = new BlueToothManager(context);
    }

    @Override
    public void beforeProcess() {
    }

    @Override
    public void process() {
        if (!isRunning()) {
            return;
        }
        if (blueToothManager.blueToothUsableCheck() && !blueToothManager.isScanning()) {
            blueToothManager.startLeScan();
        }
    }

    @Override
    public void start(int cycle, int delay, LocationOption option) {
        if (option == null || !option.isUsingBluetooth) {
            return;
        }
        this.option = option;
        if (!registered) {
            blueToothManager.registerBlueTooth();
            registered = true;
        }
        super.start(cycle, delay, option);
    }

    @Override
    public void stop() {
        if (blueToothManager.isScanning()) {
            blueToothManager.stopLeScan();
        }
        super.stop();
    }

    @Override
    public void onDestroy() {
        stop();
        if (registered) {
            blueToothManager.unRegister();
            registered = false;
        }
    }

    /**
     * The latest filtered observation per device address (empty while Bluetooth is not used).
     */
    public Map<String, BlueToothObservation> getSmoothMap() {
        return blueToothManager.getSmoothMap();
    }
}
