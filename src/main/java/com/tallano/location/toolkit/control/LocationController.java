/*
 * Sends each cleaned Wi-Fi scan to the track server and decides whether each server result should
 * be delivered. It holds back repeats while the device is judged inactive. handleLocationInfo
 * records whether the scan resembles the previous one, sends the track, and then stores the scan
 * as the new comparison baseline. handleHttpResponse reads that flag together with the cached last
 * location. start and stop run the base controller together with the shared battery-saving
 * profile.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.LocationResponse;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.MessageHelper;
import com.tallano.location.toolkit.utils.SimilarityUtil;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Vector;

/**
 * 入口控制器
 */
public class LocationController extends BaseServiceController implements Controller {

    /**
     * Set in handleLocationInfo just before sendTrackToServer, and read by handleHttpResponse for
     * the reply that follows.
     */
    private boolean isSimilarWifi;
    private LocationInfo mLocationInfo;
    /**
     * This singleton is initialised with this context in the constructor, and its isActive result
     * decides whether handleHttpResponse applies its suppression rules.
     */
    private final BatterySavingManagerAccImp batterySavingManagerAccImp = BatterySavingManagerAccImp.getInstance();
    LocationOption mOption;

    public LocationController(Context context, Looper looper) {
        super(context, looper);
        batterySavingManagerAccImp.init(context);
    }

    @Override
    protected boolean handleHttpResponse(TrackResponse trackResponse) {
        //判断是否需要发送该定位结果
        if (trackResponse == null) {
            return false;
        }
        LocationResponse location = trackResponse.location;
        if (location == null || location.position == null) {
            return false;
        }
        // With no cached location there is nothing to compare against, so the result is delivered.
        if (!MessageHelper.getInstance().isCacheExisted()) {
            return true;
        }

        String source = trackResponse.location.position.source;
        TrackResponse lastLocaion = MessageHelper.getInstance().getLastLocation();
        // A positive value means the new result is newer than the cached one.
        long diffTime = trackResponse.location.timestamp - lastLocaion.location.timestamp;
        LogUtil.e("CONTROL_SERVICE", "diffTime: " + diffTime);
        // Results are only dropped while inactive and when the Wi-Fi scan was similar. A non-GNSS
        // result is always dropped, and a GNSS result is dropped if it is less than 60 s newer
        // than the cache. For example, a "gnss" result 30000 ms newer is dropped, while one 90000
        // ms newer is delivered.
        if (!batterySavingManagerAccImp.isActive()) {
            //非活跃模式(sensor模式)下
            if (!"gnss".equals(source) && isSimilarWifi) {
                return false;
            }
            if (diffTime > 0 && diffTime < 60 * 1000 && isSimilarWifi) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void handleLocationInfo(Vector<WifiNetwork> clearWifiObservations, LocationInfo info) {
        mLocationInfo = info;
        isSimilarWifi = SimilarityUtil.isPearsonSimilarityWithLast(clearWifiObservations);
        sendTrackToServer(info);
        SimilarityUtil.setLastSimilarityWifiObservation(clearWifiObservations);
    }

    @Override
    public void beforeProcess() {

    }


    @Override
    public void start(int interval, int delay, LocationOption option) {
        super.start(interval, delay, option);
        this.mOption = option;
        batterySavingManagerAccImp.startProfile(interval, delay, option);
    }

    @Override
    public void stop() {
        super.stop();
        batterySavingManagerAccImp.stopProfile();
    }
}
