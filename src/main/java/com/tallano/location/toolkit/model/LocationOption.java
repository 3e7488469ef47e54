/*
 * Carries the caller's settings for location requests: sampling and scan timing, upload limits,
 * sync batching, and which results the server should return, each with a default. Paired MIN_ and
 * MAX_ constants give bounds, and getValidValue clamps a value into such a pair. The class is
 * Serializable, but locationMode is transient.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

public class LocationOption implements Serializable {
    public static final int MAX_SENSORLENGTH = 300000; //sensor 数据最大保存时间MS
    public static final int MIN_SENSORLENGTH = 20000; //sensor 数据最小保存时间MS
    public static final int MAX_DEVICEID = 72;
    public static final int MIN_DEVICEID = 0;

    public static final int MAX_FREQUENCY = 100; //定位结果最大输出频率HZ
    public static final int MIN_FREQUENCY = 1; //定位结果最小输出频率HZ
    /**
     * Integer.MAX_VALUE leaves the scan interval effectively unbounded above.
     */
    public static final int MAX_SCAN_INTERVAL = Integer.MAX_VALUE; //wifi 扫描最大间隔MS
    public static final int MIN_SCAN_INTERVAL = 2000; //wifi 扫描最小间隔MS
    public static final int MAX_HTTP_TIMOUT = 30000; //服务器请求最大间隔MS
    public static final int MIN_HTTP_TIMOUT = 5000; //服务器请求最小间隔MS

    public static final int MAX_WIFI_LIST_COUNT = 100; //上传wifi list 最大值
    public static final int MIN_WIFI_LIST_COUNT = 10; //上传wifi list 最小值

    public static final int DEFAULT_COUNT_PER_SYNC = 16; // 每次同步16条
    public static final int MIN_COUNT_PER_SYNC = 1; // 最小值1
    public static final int MAX_COUNT_PER_SYNC = 64; // 最大值64
    public static final boolean DEFAULT_IS_CACHE_PROBE_AUTO_SYNC = true; //网络可用时定时同步数据，默认是开的
    public static final boolean DEFAULT_IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI = false; // 数据同步是否在wifi网络下使用，默认是off
    public static final boolean DEFAULT_IS_ALLOW_WIFI_SCAN =true; // 是否使用中wifi定位能力
    public static final boolean DEFAULT_IS_NEED_SCENARIO = false; // 是否需要地点推理能力
    public static final boolean DEFAULT_IS_NEED_POSITION = false; // 是否需要返回定位结果
    public static final boolean DEFAULT_IS_NEED_ADDRESS = false; // 是否需要返回地址结果
    public static final boolean DEFAULT_IS_NEED_TAG = false; // 是否需要返回tag结果
    public static final boolean DEFAULT_IS_ALLOW_BACK = false; // 后台是否允许定位

    //true 时开启wifi探测功能，不调用定位，只上报收集到的wifi和位置信息
    //false 不做上传
    public static final boolean DEFAULT_IS_TRUST_MODE = false;
    public String userId;
    public int sensorMaxLength = 120000;//sensor 数据最大保存时间MS
    public String deviceId = "";
    public int frequency = 20;//定位结果输出频率HZ
    public int interval = 5000;//wifi 扫描间隔MS
    public int httpTimeout = 15000;//服务器请求间隔MS
    public int wifiScanTimeout = 10000;//Wifi 扫描超时时间MS
    public boolean allowWifiScan = true;
    /**
     * Being transient, the mode is not written by Java serialization. A deserialized copy holds
     * null rather than HIGHT_ACCURACY, because field initialisers are not rerun.
     */
    public transient LocationMode locationMode = LocationMode.HIGHT_ACCURACY;//定位模式
    /**
     * The default of 50 lies inside the 10 to 100 range of MIN_ and MAX_WIFI_LIST_COUNT.
     */
    public int wifiListMaxCount = 50;
    public String traceUrl;//跟踪轨迹URL
    public boolean isLocateOnce = false;//定位只获取一次定位结果
    /**
     * The default of 16 sits inside the 1 to 64 range of the COUNT_PER_SYNC bounds, and syncMark
     * defaults to that maximum.
     */
    public int countPerSync = DEFAULT_COUNT_PER_SYNC; // 待上传的数据多少条执行一次同步动作
    public int syncMark = MAX_COUNT_PER_SYNC; //缓存中最大允许的条数，
    // 参数{countPerSync， syncMark }用于同步时
    public boolean isCacheAutoSync = DEFAULT_IS_CACHE_PROBE_AUTO_SYNC; //网络可用时定时同步数据，默认是开的
    public boolean isCacheAutoSyncUnderWifi = DEFAULT_IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI;// 数据同步是否在wifi网络下使用，默认是off
    public boolean isAllowBack = true;//后台是否允许定位

    public boolean isNeedScenario = DEFAULT_IS_NEED_SCENARIO; // 是否需要地点推理能力
    public boolean isNeedAddress = DEFAULT_IS_NEED_ADDRESS; // 是否需要返回地址结果
    public boolean isNeedPosition = DEFAULT_IS_NEED_POSITION; // 是否需要定位结果
    public boolean isNeedTag = DEFAULT_IS_NEED_TAG;
    public boolean isNeedLocationid = false; //是否同步返回最后一次成功的locationId
    public boolean isUsingBluetooth = false; //是否蓝牙定位
    public boolean isRequiredWifi = false; //是否是wifi定位
    public boolean isFastLocation = false; //是否是快速定位

    public boolean isCanLockLocation = false; //是否能定锁回返回排队后结果
    public boolean isUsingSensor = true ; //是否使用方向传感器

    // 坐标系参数
    public String coordinateType = "";

    //服务类型
    public int serviceMode = 0;

    /**
     * Clamps value into [min, max]. getValidValue(150, 1, 100) returns 100, getValidValue(0, 1,
     * 100) returns 1, and getValidValue(20, 1, 100) returns 20. The max test runs first, so when
     * min exceeds max, a value above max yields max.
     */
    public static int getValidValue(int value, int min, int max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }
}
