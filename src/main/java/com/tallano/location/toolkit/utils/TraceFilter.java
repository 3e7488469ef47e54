/*
 * Decides whether a new location fix is kept by running three checks in order: accuracy worse than
 * 50 m, a jump beyond largeDist from the last kept point, and a step beyond distFactor times a
 * running average step. lastPoint and avgDist are static, so all instances share one track
 * history. Only isAbnormalPoint updates that history, and a fix rejected by an earlier check
 * leaves it untouched.
 */
package com.tallano.location.toolkit.utils;

import com.tallano.location.toolkit.model.TrackResponse;

public class TraceFilter {

  public static TrackResponse lastPoint;

  public static double avgDist;

  /**
   * In seconds; multiplied by 1000 before it is compared with timestamp differences.
   */
  private int timeOut; //超时

  private float largeDist; // 大差距

  private int distFactor;  //异常点距离因子，距离大于平均轨迹点距离的倍数，则剔除

  /**
   * Weight of the previous average when a new step distance is blended into avgDist.
   */
  private float traceFactor;// 轨迹点距离因子

  public TraceFilter(float traceFactor, int timeOut, int distFactor,
      float largeDist) {
    this.timeOut = timeOut;
    this.traceFactor = traceFactor;
    this.distFactor = distFactor;
    this.largeDist = largeDist;
  }

  private boolean isLargeDistance(TrackResponse trackResponse) {
    if (trackResponse != null && trackResponse.location != null
        && trackResponse.location.position != null
        && trackResponse.location.position.point != null
        && lastPoint != null && lastPoint.location != null
        && lastPoint.location.position != null
        && lastPoint.location.position.point != null) {
      double dt = trackResponse.location.position.timestamp - lastPoint.location.position.timestamp;
      double dist = GeoUtils
          .distancePoints(trackResponse.location.position.point, lastPoint.location.position.point);
      // Only fixes within timeOut of the last point can be rejected as jumps; after a longer gap
      // any distance passes.
      if(dt < (timeOut * 1000)){
        if(dist > largeDist){// 和上一个定位点与当前定位点距离大于一个阈值
          return true;
        }
      }
    }
    return false;
  }

  private boolean isAbnormalPoint(TrackResponse trackResponse) {
    boolean result = false;
    if (trackResponse != null && trackResponse.location != null
        && trackResponse.location.position != null
        && lastPoint != null && lastPoint.location != null
        && lastPoint.location.position != null) {
      double dt = trackResponse.location.position.timestamp - lastPoint.location.position.timestamp;
      if (dt <= (timeOut * 1000)) {
        double dist = GeoUtils
            .distancePoints(trackResponse.location.position.point, lastPoint.location.position.point);
        // A rejected point leaves lastPoint and avgDist unchanged, so the next fix is still
        // compared against the last accepted one.
        if (avgDist > 0 && dist > distFactor * avgDist) {
          result = true;
        }else if (dist>1) { // if new sample is too close to the last accepted sample ignore it.
          if(avgDist > 0){
            avgDist = avgDist * traceFactor + (1 - traceFactor) * dist;
          }else{
            avgDist = dist;
          }
          lastPoint = trackResponse;
          System.out.println("updated avg dist: "+ avgDist);
        }
      }else{
        // After a gap longer than timeOut, the history restarts from this fix.
        lastPoint = trackResponse;
        avgDist = 0;
      }
    }else{
      // With no usable previous point, this fix becomes the first point of the history.
      lastPoint = trackResponse;
      avgDist = 0;
    }
    return result;
  }

  // 判断GNSS定位结果可靠性
  private boolean isInvalidGnss(TrackResponse location){
    boolean result = false;
    if(location != null && location.location != null && location.location.position != null){
      if(location.location.position.accuracy > 50){// 定位精度大于50m,丢弃该定位点
        result = true;
      }
    }
    return result;
  }

  /**
   * Returns true only for a fix that has a position and passes all three checks. Once one check
   * fails, the result guards skip the later checks, so isAbnormalPoint never records a fix that
   * was already rejected.
   */
  public boolean isProceedPoint(TrackResponse location) {
    boolean result = false;
    if (location != null && location.location != null && location.location.position != null) {
      result = true;
      if(result && isInvalidGnss(location)){
        result = false;
      }
      if(result && isLargeDistance(location)){
        result = false;
      }
      if(result && isAbnormalPoint(location)){
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }
}
