/*
 * Smooths a Bluetooth signal reading exponentially against the previous observation, unless that
 * observation is missing or too old.
 */
package com.tallano.location.toolkit.utils;

import com.tallano.location.toolkit.model.BlueToothObservation;

public class SmoothFilter {

  private static final float SMOOTH_FACTOR = 0.14f;
  //毫秒
  public static final int INTERVAL_LIMIT = 3000;
  public static final int AVG_INTERVAL_LIMIT = 3000;

  public static int getSmoothRssi(int rssi, long timestamp, BlueToothObservation lastObs) {
    if (null == lastObs) {
      return rssi;
    }

    // 相差较大时不平滑处理
    int lastRssi = lastObs.signalStrength;
    long lastStamp = lastObs.timeStamp;
    long interval = timestamp - lastStamp;
    // A zero previous timestamp, or a gap of more than 3000 ms, returns the raw reading unchanged.
    if(0 == lastStamp || interval > INTERVAL_LIMIT){
      return rssi;
    }
    // The new reading weighs 0.14 and the old one 0.86. Example: -60 after -80 gives -8.4 - 68.8 =
    // -77.2, which the cast truncates toward zero to -77.
    float smoothRssi = SMOOTH_FACTOR * rssi + (float) (lastRssi * (1.0 - SMOOTH_FACTOR));
    return (int) smoothRssi;
  }
}
