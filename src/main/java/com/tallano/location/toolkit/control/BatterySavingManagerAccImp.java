/*
 * Singleton detector that judges motion from the linear-acceleration sensor. onSensorChanged
 * counts samples whose magnitude exceeds 0.8 and, for samples spaced 1 to 2 s apart, estimates a
 * motion value from the change between readings. process, driven by the inherited timer that
 * startProfile starts at 1000 ms, sets active when more than 2% of the counted samples were over
 * the threshold and then clears the counts. init must run before startProfile, which uses the
 * sensor manager, and the listener is registered only when option.isUsingSensor is set, so without
 * it no samples arrive and process keeps active true.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.utils.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class BatterySavingManagerAccImp extends BaseController implements SensorEventListener, BatterySavingManager {

    /**
     * Built eagerly, so every caller of getInstance shares the same counters and sensor state.
     */
    private final static BatterySavingManagerAccImp BATTERY_SAVING_MANAGER = new BatterySavingManagerAccImp();

    static BatterySavingManagerAccImp getInstance() {
        return BATTERY_SAVING_MANAGER;
    }

    private SensorManager sensorManager;
    private volatile boolean active = false;
    private long lastUpdateTime;
    private static final double THRESHOLD_ABOVE = 0.8;
    private int overCount = 0, allCount = 0;
    private float lastX, lastY, lastZ;//上次x, y, z
    /**
     * Share of samples that must exceed THRESHOLD_ABOVE, for example 1 over-threshold sample out
     * of 10 gives 0.1, which is above 0.02 and so active.
     */
    private static final double THRESHOLD_PERCENT = 0.02;

    private static final long UPDATE_INTERVAL_TIME = 1000;//每秒取一个值
    private static final long UPDATE_MAX_TIME = 1000 * 2;//2秒内的采样才有效
    private double lastSpeed = 0;//上次速度
    private double moveSpeed = 0;//移动距离
    /**
     * Locale.US fixes the decimal separator as '.', so the text it produces can always be parsed
     * back by Double.parseDouble.
     */
    private DecimalFormat deFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//空值填充0
    private final static double THRESHOLD_ERROR = 3f;

    private BatterySavingManagerAccImp() {
    }

    private void resetList() {
        overCount = 0;
        allCount = 0;
    }


    @Override
    public double getSensorSpeed() {
        LogUtil.e("TAG_DETECTOR", "lastSpeed:" + lastSpeed + " moveSpeed:" + moveSpeed);
        return Double.parseDouble(deFormat.format(moveSpeed));
    }

    @Override
    public void init(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        super.init(info);
    }

    @Override
    public void beforeProcess() {
    }

    @Override
    public boolean isActive() {
        return active;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            //LINEAR ACC
            if (event.values.length == 3) {
                //保存合计大于加速阈值的数目
                double a = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
                if (a > THRESHOLD_ABOVE) {
                    overCount++;
                }
                allCount++;
            }

            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // 判断采样间隔是否在1s到2s之间
            if (timeInterval > UPDATE_MAX_TIME) {
                lastUpdateTime = currentUpdateTime;
                return;
            }
            if (timeInterval < UPDATE_INTERVAL_TIME)
                return;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            // The previous readings are updated only for accepted samples, so each delta spans the
            // full accepted gap.
            lastX = x;
            lastY = y;
            lastZ = z;

            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

            lastUpdateTime = currentUpdateTime;
            // The gap is scaled by 3000 ms (UPDATE_MAX_TIME plus 1000) and rounded to two places:
            // a 1500 ms gap gives 0.50 times the change magnitude.
            double moveDistance = speed * new BigDecimal((float) timeInterval / (UPDATE_MAX_TIME + 1000.0)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // moveSpeed is the sum of this estimate and the one before it.
            moveSpeed = lastSpeed + moveDistance;
            lastSpeed = moveDistance;
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
    }

    @Override
    public synchronized void  process() {
        try {
            if (allCount == 0) {
                active = true;
                return;
            }
            float percent = (float) overCount / (float) allCount;
            active = (percent > THRESHOLD_PERCENT);
            LogUtil.e("TAG_DETECTOR", "[sensor]overCount:" + overCount + " allCount:" + allCount + " percent:" + percent);
            resetList();
        } catch (Exception e) {

        }
    }

    @Override
    public void startProfile(int interval, int delay,LocationOption option) {
        if (option == null) return;
        try {
            this.option =  option;
            if (option.isUsingSensor) {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(
                        Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
                LogUtil.e("TAG_DETECTOR", "[sensor]startProfile");
                lastUpdateTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        super.start(1000, 0, option);
    }

    @Override
    public void stopProfile() {
        // Without an option from startProfile this returns at once, so the timer keeps running.
        if (option == null) return;
        try {
            if (option.isUsingSensor) {
                sensorManager.unregisterListener(this);
                LogUtil.e("TAG_DETECTOR", "[sensor]stopProfile");
                // lastSpeed is cleared so that the next run's first estimate does not add to the
                // previous one.
                lastSpeed = 0;
                lastUpdateTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        super.stop();
    }

}
