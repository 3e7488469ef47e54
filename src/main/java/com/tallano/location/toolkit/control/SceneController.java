/*
 * Adapts location work to the device's scene: whether it is judged active, whether it is in a main
 * scene, and how far away the first nearby place is. beforeProcess runs before each cycle; it
 * switches GNSS listening and, when inactive with a cached location, resends that location.
 * handleLocationInfo chooses between resending the cache and calling the server.
 * handleHttpResponse sets isInMainScene and the Wi-Fi scan interval from each reply. isInMainScene
 * set by one reply therefore affects the GNSS decision in the next beforeProcess.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.gnss.GnssUtil;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.LocationResponse;
import com.tallano.location.toolkit.model.NearbyPlace;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.MessageHelper;
import com.tallano.location.toolkit.utils.SimilarityUtil;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.List;
import java.util.Vector;

/**
 * 入口控制器:场景
 */

public class SceneController extends BaseServiceController implements Controller {
    /**
     * This is the same singleton LocationController uses, so both controllers share one active
     * state and one profile lifecycle.
     */
    private final BatterySavingManager batterySavingManager = BatterySavingManagerAccImp.getInstance();

    public SceneController(Context context, Looper looper) {
        super(context, looper);

        batterySavingManager.init(context);
    }

    @Override
    public void beforeProcess() {
        // GNSS listens only while the device is active.
        if (!batterySavingManager.isActive()) {
            //非活跃状态:
            // case：wifi变化不大
            //非活跃GNSS不需要跑
            gnssHelper.stopListening();
        } else {
            gnssHelper.startListening();
        }

        // This check runs after the active check, so being in a main scene always wins: an active
        // device in a main scene has GNSS started and then stopped again.
        if (isInMainScene) {
            //如果在主场景，不管在一个活跃还是非活跃状态，都进行GPS关闭，减少GPS回调
            gnssHelper.stopListening();
        }

        // Three cases. Inactive with a cache: the cached result is resent. Inactive without a
        // cache: the Wi-Fi controller's timeout is extended. Active: nothing more is done here.
        if (!batterySavingManager.isActive() && MessageHelper.getInstance().isCacheExisted()) {
            //非活跃状态下：缓存存在，直接返回LastLocation,而不是去请求Wifi
            MessageHelper.getInstance().sendLastLocation();
            LogUtil.e("CONTROL_SERVICE", "[定位]非活跃状态：存在缓存" + ";返回上一次结果");
        } else {
            if (!batterySavingManager.isActive()) {
                wifiController.extendTimeOut();
            }
        }
    }

    @Override
    protected boolean handleHttpResponse(TrackResponse trackResponse) {
        // Each branch below overwrites this default.
        int changeInterval = 10000;
        LocationResponse locationResponse = trackResponse.location;
        if (locationResponse != null) {
            List<NearbyPlace> nearbyPlaces = locationResponse.nearbyPlaces;

            // Intervals are chosen as follows. Main scene: 10000 ms. No nearby places: 20000 ms.
            // Otherwise, by the first place's distance: 20000 or more gives 120000 ms, 10000 or
            // more gives 60000 ms, any other positive value gives 30000 ms, and zero or below
            // gives 10000 ms. No location gives 5000 ms. For example, a distance of 12000 gives
            // 60000 ms.
            if (locationResponse.main != null) {
                changeInterval = 10000;
                LogUtil.e("CONTROL_SERVICE", "当前位于主场景，扫描间隔" + changeInterval);
                isInMainScene = true;
            } else {
                isInMainScene = false;
                if (nearbyPlaces == null || nearbyPlaces.size() <= 0) {
                    changeInterval = 20000;
                    LogUtil.e("CONTROL_SERVICE", "最近商场的距离:大于20000" + " 档位3，扫描间隔：" + (changeInterval * 6));
                } else {
                    NearbyPlace nearbyPlace = nearbyPlaces.get(0);
                    double distance = nearbyPlace.distance;
                    if (distance > 0) {
                        if (distance >= 20000) {
                            changeInterval = 120000;
                            LogUtil.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位3，扫描间隔：" + changeInterval);
                        } else if (distance >= 10000) {
                            changeInterval = 60000;
                            LogUtil.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位2，扫描间隔：" + changeInterval);
                        } else if (distance >= 5000) {
                            changeInterval = 30000;
                            LogUtil.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位1，扫描间隔：" + changeInterval);
                        } else {
                            changeInterval = 30000;
                            LogUtil.e("CONTROL_SERVICE", "最近商场的距离:" + nearbyPlace.distance + " 档位1，扫描间隔：" + changeInterval);
                        }

                    } else {
                        changeInterval = 10000;
                        LogUtil.e("CONTROL_SERVICE", "当前位于主场景，扫描间隔" + changeInterval);
                    }
                }
            }
        } else {
            changeInterval = 5000;
        }
        // The interval is applied on every reply, and true is always returned, so every reply is
        // delivered.
        wifiController.adjustInterval(changeInterval);
        return true;
    }

    @Override
    protected void handleLocationInfo(Vector<WifiNetwork> clearWifiObservations, LocationInfo info) {
        // While active, a similar scan resends the cache instead of calling the server. This
        // happens when a cache exists and either there is no GNSS fix or the fix fails
        // GnssUtil.isValid with 15000 ms. A dissimilar scan always goes to the server. While
        // inactive, sendLastLocation is called without checking that a cache exists.
        if (batterySavingManager.isActive()) {
            //活跃模式
            boolean isSimilar = SimilarityUtil.isPearsonSimilarityWithLast(clearWifiObservations);
            if (isSimilar) {
                //相似度大于阈值,与上一次Wifi相似
                if (gnssHelper.getLastKnownLocation() == null && MessageHelper.getInstance().isCacheExisted()) {
                    LogUtil.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;没有GPS结果;存在缓存" + " -> 返回上一次结果");
                    //没有GPS结果，存在缓存 -> 返回上一次结果
                    MessageHelper.getInstance().sendLastLocation();
                } else if (!GnssUtil.isValid(gnssHelper.getLastKnownLocation(), 15 * 1000L) && MessageHelper.getInstance().isCacheExisted()) {
                    LogUtil.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;有gps结果;GPS结果超时;存在缓存" + " -> 返回上一次结果");
                    MessageHelper.getInstance().sendLastLocation();
                } else {
                    LogUtil.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;请求TrackServer");
                    sendTrackToServer(info);
                }
            } else {
                //请求Track
                LogUtil.e("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度没有达到阈值;请求TrackServer");
                sendTrackToServer(info);
            }
        } else {
            LogUtil.e("CONTROL_SERVICE", "[定位]非活跃状态：返回上一次结果");
            //非活跃模式：直接返回LastLocation,而不是去请求Wifi
            MessageHelper.getInstance().sendLastLocation();
        }
        // The baseline is updated on every path, after the comparison above.
        SimilarityUtil.setLastSimilarityWifiObservation(clearWifiObservations);
    }


    @Override
    public void start(int scaleWifiInterval, int samplePeriod, LocationOption option) {
        // The base controller starts before the shared profile; stop follows the same order.
        super.start(scaleWifiInterval, samplePeriod, option);
        batterySavingManager.startProfile(scaleWifiInterval, samplePeriod, option);
    }

    @Override
    public void stop() {
        super.stop();
        batterySavingManager.stopProfile();
    }

}
