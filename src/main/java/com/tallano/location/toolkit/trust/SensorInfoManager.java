/*
 * Keeps one shared instance that samples device sensors on a fixed timer and buffers the readings
 * as scaled integers. init must run first: it sets the sampling interval from the frequency,
 * builds a SensorData buffer for each of the four tracked sensor types the device lists, and
 * creates the worker pool. registerListener subscribes to the sensors chosen by the record type,
 * and onSensorChanged overwrites the latest three-axis values. The loop started by startRecord
 * copies those values into the buffers on every tick until stopRecord. getSensorData stamps and
 * hands out the buffers, and resetList empties them; both, like the loop, lock the class object.
 */
package com.tallano.location.toolkit.trust;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.tallano.location.toolkit.model.SensorData;
import com.tallano.location.toolkit.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SensorInfoManager implements SensorEventListener {

    /**
     * Modes for setRecordType, which registerListener uses to choose its sensors; any other value
     * falls back to the plain accelerometer.
     */
    public static final int RECORD_TYPE_TRUST = 1;
    public static final int RECORD_TYPE_SIGNIFICANT_MOTION = 2;
    public static final int RECORD_TYPE_ACC = 3;

    /**
     * Created eagerly and reached only through getInstance, so every caller shares these buffers
     * and this state.
     */
    private final static SensorInfoManager INSTANCE = new SensorInfoManager();

    private SensorManager manager;
    private List<Sensor> availableSensorList;

    /**
     * Latest raw x, y, z for each sensor, written by onSensorChanged and read by the sampling loop
     * on a pool thread; a tick with no new event stores the previous reading again.
     */
    private float[] ac = new float[3];
    private float[] mf = new float[3];
    private float[] gyro = new float[3];
    private float[] sm = new float[3];

    /**
     * Set only by checkSensorAvailable; each flag decides whether getSensorData, resetList and the
     * sampling loop touch the buffer beside it, which stays null while the flag is false.
     */
    private boolean ac_available = false;
    private boolean mf_available = false;
    private boolean gyro_available = false;
    private boolean sm_available = false;

    private ExecutorService executorService;
    /**
     * Volatile because stopRecord writes it on the caller's thread while the sampling loop reads
     * it on a pool thread.
     */
    private volatile boolean stopNow = false;
    private Future<?> recordFuture;

    private volatile SensorData ac_data = null;
    private volatile SensorData mf_data = null;
    private volatile SensorData gyro_data = null;
    private volatile SensorData sm_data = null;

    /**
     * Scale factors of 10 to the number of decimal places kept: 10000 for the accelerometer and
     * 1000 for the others.
     */
    private int ac_precision = 0;
    private int mf_precision = 0;
    private int gyro_precision = 0;
    private int sm_precision = 0;

    /**
     * checkEvent counts an event into overCount when its vector length is above THRESHOLD_ABOVE,
     * and every three-value event into allCount.
     */
    private static final float THRESHOLD_ABOVE = 3.0f;
    private static final float THRESHOLD_PERCENT = 0.01f;
    private int overCount = 0;
    private int allCount = 0;

    /**
     * Guards init so that later calls keep the first context, frequency and pool; internal is the
     * sleep between samples in milliseconds.
     */
    private volatile boolean inited = false;
    private int internal;

    private int currentRecordType = RECORD_TYPE_ACC;

    private int frequency = 20;

    /**
     * One Runnable reused for every recording run; it reads this manager's fields directly.
     */
    private RecordSensorData recordSensorData = new RecordSensorData();

    public static SensorInfoManager getInstance() {
        return INSTANCE;
    }

    private SensorInfoManager() {
    }

    /**
     * Runs only once, so later calls change nothing, not even the frequency. If no sensor service
     * is returned, availableSensorList stays null and most public methods return early.
     */
    public void init(Context context, int fre) {
        if (!inited) {
            frequency = fre;
            manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                availableSensorList = manager.getSensorList(Sensor.TYPE_ALL);
            }
            // Integer division: fre 20 gives 50 ms and fre 30 gives 33 ms; fre 0 throws
            // ArithmeticException, and fre above 1000 gives 0, a loop with no sleep.
            internal =  1000/fre;
            executorService = Executors.newCachedThreadPool();
            updatePrecision();
            // Must follow the frequency assignment, since each new buffer copies frequency.
            checkSensorAvailable();
            inited = true;
        }
    }

    /**
     * Returns 10 raised to size by repeated multiplication: 4 gives 10000, 3 gives 1000, and 0 or
     * a negative size gives 1.
     */
    private int getExactPrecision(int size) {
        int precision = 1;
        while (size > 0) {
            precision = precision * 10;
            size--;
        }
        return precision;
    }

    private void updatePrecision() {
        ac_precision = getExactPrecision(4);
        mf_precision = getExactPrecision(3);
        gyro_precision = getExactPrecision(3);
        sm_precision = getExactPrecision(3);
    }

    protected int getFrequency() {
        return frequency;
    }

    /**
     * Changes only the stored value; the sleep interval and the frequency already copied into the
     * buffers keep what init set.
     */
    protected void setFrequency(int fre) {
        frequency = fre;
    }

    /**
     * For each tracked type found in the device list, sets its flag and creates an empty buffer
     * holding the name, the frequency, the decimal places matching its scale factor and a start
     * time of now. A type listed twice gets a new buffer each time, and the last one is kept.
     */
    private void checkSensorAvailable() {
        if (availableSensorList == null || availableSensorList.size() <= 0) {
            return;
        }

        for (Sensor sensor : availableSensorList) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                ac_available = true;
                ac_data = new SensorData();
                ac_data.name = "accelerometer";
                ac_data.frequency = frequency;
                ac_data.precision = 4;
                ac_data.startTime = System.currentTimeMillis();
                ac_data.values = new ArrayList<>();
            }
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mf_available = true;
                mf_data = new SensorData();
                mf_data.name = "magnetic_field";
                mf_data.frequency = frequency;
                mf_data.precision = 3;
                mf_data.startTime = System.currentTimeMillis();
                mf_data.values = new ArrayList<>();
            }
            if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gyro_available = true;
                gyro_data = new SensorData();
                gyro_data.name = "gyroscope";
                gyro_data.frequency = frequency;
                gyro_data.precision = 3;
                gyro_data.startTime = System.currentTimeMillis();
                gyro_data.values = new ArrayList<>();
            }
            if (sensor.getType() == Sensor.TYPE_SIGNIFICANT_MOTION) {
                sm_available = true;
                sm_data = new SensorData();
                sm_data.name = "significant_motion";
                sm_data.frequency = frequency;
                sm_data.precision = 3;
                sm_data.startTime = System.currentTimeMillis();
                sm_data.values = new ArrayList<>();
            }
        }
    }

    public void setRecordType(int type) {
        currentRecordType = type;
    }

    /**
     * Listeners use SENSOR_DELAY_NORMAL; the sampling timer, not this rate, decides how often
     * values are stored. Nothing happens if init got no sensor service.
     */
    public void registerListener() {
        if (manager != null) {
            if (currentRecordType == RECORD_TYPE_ACC) {
                //仅加速度
                LogUtil.e("TAG_DETECTOR","仅加速度模式");
                // Linear-acceleration readings go into the same ac array as the raw accelerometer,
                // so they fill the accelerometer buffer.
                manager.registerListener(this,
                        manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else if (currentRecordType == RECORD_TYPE_SIGNIFICANT_MOTION) {
                LogUtil.e("TAG_DETECTOR","SIGNIFICANT模式");
                // The significant-motion sensor is requested only on API 18 and newer; on older
                // releases this mode subscribes to nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    manager.registerListener(this,
                            manager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION),
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            } else if (currentRecordType == RECORD_TYPE_TRUST) {
                LogUtil.e("TAG_DETECTOR","TRUST模式");
                manager.registerListener(this,
                        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
                manager.registerListener(this,
                        manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                        SensorManager.SENSOR_DELAY_NORMAL);
                manager.registerListener(this,
                        manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                LogUtil.e("TAG_DETECTOR","仅加速度模式");
                manager.registerListener(this,
                        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Returns early until init has obtained a sensor list; events of types not listed below
        // are ignored.
        if (availableSensorList == null) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
            case Sensor.TYPE_ACCELEROMETER:
                ac[0] = event.values[0];
                ac[1] = event.values[1];
                ac[2] = event.values[2];
                break;
            case Sensor.TYPE_GYROSCOPE:
                gyro[0] = event.values[0];
                gyro[1] = event.values[1];
                gyro[2] = event.values[2];
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mf[0] = event.values[0];
                mf[1] = event.values[1];
                mf[2] = event.values[2];
                break;
            case Sensor.TYPE_SIGNIFICANT_MOTION:
                sm[0] = event.values[0];
                sm[1] = event.values[1];
                sm[2] = event.values[2];
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Starts the next window: each buffer's start time becomes the end time that getSensorData
     * last stamped, and its samples are dropped, so calling getSensorData and then resetList gives
     * back-to-back windows.
     */
    public void resetList() {
        if (availableSensorList == null) {
            return;
        }
        // Same monitor as the sampling loop and getSensorData, so a tick cannot append while a
        // list is being cleared.
        synchronized (SensorInfoManager.class) {
            if (ac_available) {
                ac_data.startTime= ac_data.endTime;
                ac_data.values.clear();
            }
            if (mf_available) {
                mf_data.startTime = mf_data.endTime;
                mf_data.values.clear();
            }
            if (gyro_available) {
                gyro_data.startTime = gyro_data.endTime;
                gyro_data.values.clear();
            }
            if (sm_available) {
                sm_data.startTime = sm_data.endTime;
                sm_data.values.clear();
            }
        }
    }

    public void unRegisterListener() {
        if (manager != null) {
            try {
                // Removes this listener from every sensor it was registered for; any exception is
                // swallowed.
                manager.unregisterListener(this);
            } catch (Exception e) {

            }
        }
    }

    private void checkEvent(SensorEvent event) {
        if (event.values.length == 3) {
            // Euclidean length of the three values, e.g. (2, 2, 1) gives 3.0, which is not above
            // THRESHOLD_ABOVE, so only allCount grows; events with any other number of values are
            // skipped.
            double sqrt = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
            if (sqrt > THRESHOLD_ABOVE) {
                overCount++;
            }
            allCount++;
        }
    }

    public void startRecord() {
        // Also returns before the pool is used when init has not run.
        if (availableSensorList == null) {
            return;
        }
        // Clears the flag before submitting. Any earlier loop is cancelled first, so only one loop
        // appends samples.
        stopNow = false;
        if (recordFuture != null) {
            // cancel(true) interrupts the old loop's sleep, and its catch block then ends that
            // loop.
            recordFuture.cancel(true);
        }
        recordFuture = executorService.submit(recordSensorData);
    }

    public void stopRecord() {
        if (availableSensorList == null) {
            return;
        }
        // Only raises the flag; the loop sees it after its current sleep, so one more sample may
        // be appended.
        stopNow = true;
    }

    /**
     * Gives every available buffer the same end time and returns the SensorData objects
     * themselves, so the sampling loop keeps appending to them and resetList clears them. Returns
     * null when init found no sensor list, and an empty list when none of the four types is
     * present.
     */
    public List<SensorData> getSensorData() {
        if (availableSensorList == null) {
            return null;
        }
        List<SensorData> list = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        synchronized (SensorInfoManager.class) {
            if (ac_available) {
                ac_data.endTime = currentTime;
                list.add(ac_data);
            }
            if (mf_available) {
                mf_data.endTime = currentTime;
                list.add(mf_data);
            }
            if (gyro_available) {
                gyro_data.endTime = currentTime;
                list.add(gyro_data);
            }
            if (sm_available) {
                sm_data.endTime = currentTime;
                list.add(sm_data);
            }
        }
        return list;
    }

    /**
     * Each pass sleeps internal milliseconds and then appends x, y and z of every available
     * sensor, so each buffer grows by three integers per tick. The loop ends when stopNow is set,
     * the thread is interrupted, or the sleep is interrupted.
     */
    class RecordSensorData implements Runnable {
        @Override
        public void run() {
            while (!stopNow && !Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(internal);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                synchronized (SensorInfoManager.class) {
                    if (ac_available) {
                        // Converts m/s² to units of g times 10000: 9.81 becomes 10000 and -4.905
                        // becomes -5000; the int cast truncates toward zero.
                        ac_data.values.add((int)(ac[0] * ac_precision / 9.81f));
                        ac_data.values.add((int)(ac[1] * ac_precision / 9.81f));
                        ac_data.values.add((int)(ac[2] * ac_precision / 9.81f));
                    }
                    if (mf_available) {
                        // The other sensors are multiplied by 1000 and truncated, e.g. 45.1237
                        // becomes 45123.
                        mf_data.values.add((int)(mf[0] * mf_precision));
                        mf_data.values.add((int)(mf[1] * mf_precision));
                        mf_data.values.add((int)(mf[2] * mf_precision));
                    }
                    if (gyro_available) {
                        gyro_data.values.add((int)(gyro[0] * gyro_precision));
                        gyro_data.values.add((int)(gyro[1] * gyro_precision));
                        gyro_data.values.add((int)(gyro[2] * gyro_precision));
                    }
                    if (sm_available) {
                        sm_data.values.add((int)(sm[0] * sm_precision));
                        sm_data.values.add((int)(sm[1] * sm_precision));
                        sm_data.values.add((int)(sm[2] * sm_precision));
                    }
                }
            }
        }
    }
}
