/*
 * Singleton battery-saving profile that judges from sensor readings whether the device is active.
 * While the option enables sensors, onSensorChanged keeps the latest accelerometer and magnetic
 * readings and works out a heading on every event. It also updates a speed estimate from linear
 * acceleration at most once per second. On each base-controller cycle, process compares the
 * current heading with a baseline taken from early events, marks the device active on a turn of 3
 * degrees or more, and resets the counters. Without an option, or with sensors off, isActive
 * reports true.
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

/**
 * Sensor 处理逻辑
 */
public class SensorManagerMotionImpl extends BaseController implements SensorEventListener, BatterySavingManager {
    private LocationOption mOption;

    private static final double THRESHOLD_ERROR = 3d;//阈值
    private static final int DEGREE_ROTATION = 3;//角度变化阈值
    private static final long UPDATE_INTERVAL_TIME = 1000;//加速度回调间隔
    /**
     * Linear-acceleration samples are only used when their gap is between 1000 and 2000 ms.
     */
    private static final long UPDATE_MAX_TIME = UPDATE_INTERVAL_TIME * 2;//加速度最大回调间隔

    private static final SensorManagerMotionImpl SENSOR_MANAGER_INSTANCE =
            new SensorManagerMotionImpl();
    private SensorManager sensorManager;
    private int firstDegree = 0;//第一次方向角度
    private int mCurDegree = 0;//最终方向角度
    private int moveTotalDegree = 0;

    private double lastSpeed = 0;//上一次的速度
    private double moveSpeed = 0;//移动速度
    private long lastUpdateTime;//上次加速度更新的时间

    private float lastX;//上一次加速度X方向的值
    private float lastY;//上一次加速度Y方向的值
    private float lastZ;//上一次加速度Z方向的值

    private long interTimes = 0;
    /**
     * Both arrays hold zeros until their sensor first reports, and are then replaced by copies of
     * event values.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];

    private DecimalFormat deFormat = new DecimalFormat("0.00");

    /**
     * Written only by process, and consulted by isActive only when the option enables sensors.
     */
    private volatile boolean isActive = false;

    private SensorManagerMotionImpl() {
    }

    static SensorManagerMotionImpl getInstance() {
        return SENSOR_MANAGER_INSTANCE;
    }

    private void resetList() {
        interTimes = 0;
        firstDegree = 0;
        mCurDegree = 0;
        moveTotalDegree = 0;
    }

    @Override
    public double getSensorSpeed() {
        LogUtil.e("TAG_DETECTOR", "lastSpeed:" + lastSpeed + " moveSpeed:" + moveSpeed);
        // Rounded to two places, half-even; for example, 0.4567 becomes 0.46.
        return new BigDecimal(moveSpeed).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    @Override
    public void init(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        super.init(info);
    }

    @Override
    public boolean isActive() {
        // With no option yet, or with sensors disabled, the device counts as active, so callers
        // never skip work without sensor data.
        if (mOption == null) {
            return true;
        }
        if (mOption.isUsingSensor) {
            return isActive;
        }
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // The values are copied so the stored reading does not depend on the event object
                // after this call.
                accelerometerValues = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = sensorEvent.values.clone();
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                //对线性加速度进行处理
                try {
                    long currentUpdateTime = System.currentTimeMillis();
                    // If a gap exceeds 2000 ms, the sample is discarded and lastUpdateTime is
                    // advanced so that later samples are measured from it.
                    long timeInterval = currentUpdateTime - lastUpdateTime;
                    // A sample arriving too soon is ignored without moving lastUpdateTime, so the
                    // next sample is measured from the last used one.
                    if (timeInterval < UPDATE_INTERVAL_TIME)
                        return;
                    if (timeInterval > UPDATE_MAX_TIME) {
                        lastUpdateTime = currentUpdateTime;
                        return;
                    }
                    float x = sensorEvent.values[0];
                    float y = sensorEvent.values[1];
                    float z = sensorEvent.values[2];
                    float dx = x - lastX;
                    float dy = y - lastY;
                    float dz = z - lastZ;
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    // diffTime is the size of the change in linear acceleration between the last
                    // two used samples, not a time.
                    double diffTime = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    lastUpdateTime = currentUpdateTime;

                    // The gap is scaled by 3000 and rounded to two places. For example, a 1500 ms
                    // gap gives 0.5, and a diffTime of 2.0 gives 1.0. moveSpeed then becomes the
                    // previous product plus 1.0, and lastSpeed becomes 1.0, so moveSpeed is the
                    // sum of the last two products.
                    BigDecimal bigDecimal = new BigDecimal((float) timeInterval / 3000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    //加速度和时间的乘积
                    double multiDeviationTime = diffTime * bigDecimal.doubleValue();

                    moveSpeed = lastSpeed + multiDeviationTime;
                    lastSpeed = multiDeviationTime;
                } catch (Exception e) {
                    LogUtil.e("WzException", e.toString());
                }
                break;
        }
        //获取方向角度
        float[] rotate = new float[9];
        float[] incline = new float[3];
        // Runs on every event, whichever sensor fired, using the latest stored accelerometer and
        // magnetic readings.
        SensorManager.getRotationMatrix(rotate, null, accelerometerValues, magneticValues);
        SensorManager.getOrientation(rotate, incline);

        // The azimuth is converted to degrees, and negative values are shifted into 0..359; for
        // example, -30 becomes 330.
        int intDegree = (int) Math.toDegrees(incline[0]);
        if (intDegree < 0) {
            intDegree = intDegree + 360;
        }
        //得到一个稳定的起始角度
        if (interTimes <= 8 && intDegree >= 0) {
            firstDegree = intDegree;
        }
        interTimes++;
        //得到移动位置时的角度
        mCurDegree = intDegree;

    }

    @Override
    public void process() {
        try {
            // Wrap-around examples: first 350 and current 10 gives -340, corrected to 20. First 10
            // and current 350 gives 340, turned into 360 - 340 = 20. Both are active. First 100
            // and current 102 gives 2, which is inactive.
            int diffDegree = mCurDegree - firstDegree;
            LogUtil.e("TAG_DETECTOR", "mCurDegree : " + mCurDegree + " firstDegree :" + firstDegree);
            //角度差跨过0度时加360修正
            if (diffDegree < -180 && diffDegree > -360) {
                diffDegree = diffDegree + 360;
                moveTotalDegree = diffDegree;
            } else if (diffDegree > 180 && diffDegree < 360) {
                moveTotalDegree = 360 - diffDegree;
            } else {
                moveTotalDegree = Math.abs(diffDegree);
            }
            if (moveTotalDegree >= DEGREE_ROTATION) {
                isActive = true;
            } else {
                isActive = false;
            }
            LogUtil.e("TAG_DETECTOR", "moveTotalDegree : "
                    + moveTotalDegree);
            LogUtil.e("TAG_DETECTOR", "[sensor] active :"+isActive);
            // Clearing the counters makes the next cycle take a new baseline, so each cycle
            // measures only its own turning.
            resetList();
        } catch (Exception e) {
        }
    }

    @Override
    public void startProfile(int scaleWifiInterval, int samplePeriod, LocationOption option) {
        if (option == null) {
            return;
        }
        this.mOption = option;
        try {
            if (option.isUsingSensor) {
                
                this.mOption = option;
                // Three sensors feed one listener. lastUpdateTime is reset so the first speed
                // sample is measured from registration.
                sensorManager.registerListener(this, sensorManager
                                .getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                        SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager
                        .registerListener(this, sensorManager
                                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager
                        .registerListener(this, sensorManager
                                        .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                                SensorManager.SENSOR_DELAY_NORMAL);
                lastUpdateTime = System.currentTimeMillis();
                LogUtil.e("TAG_DETECTOR", "[sensor]startProfile");
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        // The base controller runs with option.interval and no delay whether or not sensors are
        // used; scaleWifiInterval and samplePeriod are not used here.
        super.start(option.interval, 0,option);
    }

    @Override
    public void stopProfile() {
        // mOption is set by startProfile, so without it the base controller has not been started.
        if (mOption == null) {
            return;
        }
        try {
            if (mOption.isUsingSensor) {
                // Removes all three sensor registrations at once. lastSpeed is cleared so the next
                // profile's first speed does not add this one's last term.
                sensorManager.unregisterListener(this);
                lastSpeed = 0;
                lastUpdateTime = System.currentTimeMillis();
                LogUtil.e("TAG_DETECTOR", "[sensor]stopProfile");
            }
        } catch (Exception e) {
            LogUtil.e("WzException", e.toString());
        }
        super.stop();
    }

    @Override
    public void beforeProcess() {
    }

    @Override
    public void onDestroy() {
    }

}
