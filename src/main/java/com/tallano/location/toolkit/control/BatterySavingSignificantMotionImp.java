/*
 * Judges motion from Android's significant-motion trigger sensor, reporting active for 10 s after
 * the latest trigger. init looks up the sensor, startProfile arms it, onTrigger records the time
 * and re-arms it, and stopProfile cancels it. When no sensor exists nothing is armed and
 * lastTriggerTime stays 0, so isActive stays false. getSensorSpeed always returns 0.
 */
package com.tallano.location.toolkit.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.utils.LogUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class BatterySavingSignificantMotionImp extends TriggerEventListener implements BatterySavingManager {

    /**
     * For a trigger at time t, isActive is true up to t + 9999 ms and false from t + 10000 ms.
     */
    private static final int TRIGGER_TIME_OUT = 10 * 1000;// > 10s 未触发则认为不运动

    private static BatterySavingSignificantMotionImp INSTANCE = new BatterySavingSignificantMotionImp();

    private BatterySavingSignificantMotionImp() {
    }

    public static BatterySavingSignificantMotionImp getInstance() {
        return INSTANCE;
    }

    private SensorManager sensorManager;
    private Sensor significantMotionSensor;

    private long lastTriggerTime = 0;

    @Override
    public void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        significantMotionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
    }

    @Override
    public double getSensorSpeed() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return System.currentTimeMillis() - lastTriggerTime < TRIGGER_TIME_OUT;
    }

    @Override
    public void onTrigger(TriggerEvent event) {
        // The trigger sensor disarms itself after firing, so it is requested again here to catch
        // later motion.
        lastTriggerTime = System.currentTimeMillis();
        if (sensorManager != null && significantMotionSensor != null) {
            sensorManager.requestTriggerSensor(this, significantMotionSensor);
        }
        LogUtil.e("TAG_WIFISCAN", "onTrigger");
    }

    @Override
    public void startProfile(int interval, int delay,LocationOption option) {
        if (sensorManager != null && significantMotionSensor != null) {
            sensorManager.requestTriggerSensor(this, significantMotionSensor);
        }
    }

    @Override
    public void stopProfile() {
        // Cancelling stops further triggers, but isActive can still be true for up to 10 s after
        // the last one.
        if (sensorManager != null && significantMotionSensor != null) {
            sensorManager.cancelTriggerSensor(this, significantMotionSensor);
        }
    }




}
