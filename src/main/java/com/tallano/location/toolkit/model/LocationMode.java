package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * The name HIGHT_ACCURACY must keep its spelling, because callers refer to it by that name.
 */
public enum  LocationMode implements Serializable {
    BATTERY_SAVING, // 网络定位
    DEVICE_SENSORS, // 依赖sensor
    HIGHT_ACCURACY// 只使用GPS 获取方位
}
