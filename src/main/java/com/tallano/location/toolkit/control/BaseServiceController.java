/*
 * Gathers GNSS, Wi-Fi, cell, passive and Bluetooth observations on each timer tick, hands them to
 * a subclass, and passes server or fallback GNSS fixes through a cascade filter before delivering
 * them to the client. The constructor builds the helpers and the filter and starts Wi-Fi scanning
 * at once, while start arms the inherited timer whose ticks run process. process removes duplicate
 * Wi-Fi entries, builds a LocationInfo, returns early when every source is empty, and otherwise
 * calls handleLocationInfo and then afterProcess. sendTrackToServer posts a Track and either
 * filters, caches and sends the reply or falls back to the last GNSS fix. firstScanFinished links
 * the Wi-Fi first-scan callback to the delay that start chooses, and stop clears it and resets the
 * filter.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.filter.CascadeFilter;
import com.tallano.location.toolkit.filter.CascadeFilterParams;
import com.tallano.location.toolkit.filter.OutlierCritieria;
import com.tallano.location.toolkit.filter.PrimeFilterParams;
import com.tallano.location.toolkit.gnss.GnssHelper;
import com.tallano.location.toolkit.gnss.PassiveManager;
import com.tallano.location.toolkit.model.BlueToothObservation;
import com.tallano.location.toolkit.model.FLocation;
import com.tallano.location.toolkit.model.LngLat;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.LocationResponse;
import com.tallano.location.toolkit.model.Position;
import com.tallano.location.toolkit.model.Track;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.task.HttpResponse;
import com.tallano.location.toolkit.task.SyncHttp;
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor;
import com.tallano.location.toolkit.telephony.TelephonyManager;
import com.tallano.location.toolkit.telephony.TelephonyStatusMonitor;
import com.tallano.location.toolkit.trust.MockLocationDetector;
import com.tallano.location.toolkit.utils.CacheUtil;
import com.tallano.location.toolkit.utils.CommonUtil;
import com.tallano.location.toolkit.utils.Constants;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.MessageHelper;
import com.tallano.location.toolkit.utils.TrackManager;
import com.tallano.location.toolkit.utils.TrackUtil;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Subclasses supply handleLocationInfo and handleHttpResponse, and this class owns the sensor
 * helpers, the flags describing which sources had data and the shared cascade filter.
 */
public abstract class BaseServiceController extends BaseController implements Controller, WifiController.FirstScanCallback {
    protected Context context;
    protected WifiController wifiController;
    protected GnssHelper gnssHelper;
    protected TelephonyStatusMonitor telephonyManager;
    protected BluetoothController bluetoothController;
    protected PassiveManager passiveManager;
    protected boolean hasWifi = false;
    protected boolean hasGps = false;
    protected boolean hasCell = false;
    protected boolean hasBluetooth = false;
    protected volatile boolean isInMainScene = false;
    /**
     * Tick period passed to start, kept so that onFirstScan can restart the timer with the same
     * period.
     */
    protected int interval = 0;


    /**
     * Set by onFirstScan and cleared by stop, it decides whether start waits 5000 ms before the
     * first tick.
     */
    protected volatile boolean firstScanFinished = false;

    /**
     * One list reused across calls: aggregateLocationInfoRequest clears and refills it and assigns
     * this same object to every LocationInfo, so its contents always reflect the latest call.
     */
    private List<BlueToothObservation> mBluToothList = new ArrayList<>();

    public BaseServiceController(Context context, Looper looper) {
        this.context = context;
        wifiController = new WifiController();
        // Passing this registers the controller as the FirstScanCallback, so onFirstScan can fire
        // as soon as Wi-Fi scanning begins.
        wifiController.init(context, this);
        // On a newly constructed object the field is still null here, so a new GnssHelper is
        // always created.
        gnssHelper = gnssHelper == null ? new GnssHelper(context.getApplicationContext(), looper) : gnssHelper;
        telephonyManager = telephonyManager == null ? DefaultTelephonyStatusMonitor.getInstance(context.getApplicationContext()) : telephonyManager;

        option = new LocationOption();
        option.interval = 5000;
        ScreenManager.getInstance().init(context, option);
        bluetoothController = new BluetoothController(context, option);
        bluetoothController.init(info);
        // Scanning starts in the constructor, before start is called, so the first scan can finish
        // early and let start skip its 5000 ms initial delay.
        wifiController.start(500, 0, option);
        // Two stages of outlier criteria and prime parameters feed CascadeFilterParams, and start
        // later resets the filter with the same 500, 8, 0.3 and 5 values passed here.
        critieria_fst = new OutlierCritieria(500, 35, 8);
        critieria_sec = new OutlierCritieria(50, 35, 4);
        primeParams_fst = new PrimeFilterParams(2, 5, 900);
        primeParams_sec = new PrimeFilterParams(0.1, 5, 900);
        CascadeFilterParams params = new CascadeFilterParams(critieria_fst, critieria_sec, primeParams_fst, primeParams_sec, 0.3, 5);
        m_filter = new CascadeFilter(params, 500, 8);


    }

    @Override
    public void onDestroy() {
        if (wifiController != null) {
            wifiController.onDestroy();
        }
        if (bluetoothController != null) {
            bluetoothController.onDestroy();
        }
        stop();
        ScreenManager.getInstance().destory(context);
    }

    @Override
    public void onFirstScan() {
        if (firstScanFinished) {
            return;
        }
        LogUtil.e("CONTROL_SERVICE", "第一次扫描完成");
        firstScanFinished = true;
        // 第一次就要扫描完成了，计时器应该加快
        if (CommonUtil.isValidValue(interval, 2000, Integer.MAX_VALUE)) {
            super.stop();
            super.start(interval, 0, option);
        }
    }


    /**
     * Runs after handleLocationInfo on each tick, sending error 1002 when none of the four source
     * flags is set and ending the run after one tick when isLocateOnce is set.
     */
    private void afterProcess() {
        if (!hasWifi && !hasCell && !hasGps && !hasBluetooth) {
            MessageHelper.getInstance().sendErrorToClient(1002);
        }
        if (null != option && option.isLocateOnce) {
            stop();
        }
    }


    /**
     * Called only when at least one source has data, with the de-duplicated Wi-Fi list and the
     * aggregated info.
     */
    protected abstract void handleLocationInfo(Vector<WifiNetwork> wifiNetworks, LocationInfo lbsInfo);

    /**
     * Returning true makes sendTrackToServer filter and deliver the response, while false makes it
     * send the last location instead.
     */
    protected abstract boolean handleHttpResponse(TrackResponse resp);

    /**
     * Recomputes the Wi-Fi, GPS and cell flags on every call, while hasBluetooth is left unchanged
     * here.
     */
    private LocationInfo aggregateLocationInfoRequest(Vector<WifiNetwork> wifiNetworks) {
        hasWifi = false;
        hasGps = false;
        hasCell = false;
        boolean isMocking = false;
        if (gnssHelper != null && gnssHelper.getLastKnownLocation() != null) {
            // hasGps is set for any last known fix, but the fix goes into LocationInfo only when
            // its accuracy is under 50: an accuracy of 30 is included, while 80 gives a null gnss
            // with hasGps still true.
            hasGps = true;
            isMocking = MockLocationDetector.getIsMocking(gnssHelper.getLastKnownLocation(),context);
            if(MockLocationDetector.getIsMocking(gnssHelper.getLastKnownLocation(),context)){
                // Error 1006 is sent on each tick while the detector reports the last GNSS fix as
                // mocked.
                MessageHelper.getInstance().sendErrorToClient(1006);
            }

        }
        if (wifiNetworks != null && wifiNetworks.size() > 0) {
            hasWifi = true;
        }
        // Cell data comes as a raw List, and an empty list counts the same as no cell data.
        List allCellInfos = TelephonyManager.getAllCellInfo(context, telephonyManager);
        if (allCellInfos != null && allCellInfos.size() > 0) {
            hasCell = true;
        }
        // Stays empty when there is no Wi-Fi controller.
        String connectingWifiMacAddress = "";
        if (wifiController != null) {
            connectingWifiMacAddress = wifiController.getConnectingWifiMacAddress();
        }
        LocationInfo lbsInfo = new LocationInfo(
                gnssHelper != null && gnssHelper.getLastKnownLocation() != null &&
                        gnssHelper.getLastKnownLocation().getAccuracy() < 50 ?
                        gnssHelper.getLastKnownLocation() : null,
                hasWifi ? wifiNetworks : null,
                hasCell ? allCellInfos : null,
                option.wifiListMaxCount,
                connectingWifiMacAddress,
                isMocking);
        // The passive fix is copied into a new Position tagged "passive", without any accuracy
        // check.
        if (passiveManager != null) {
            Location passiveLocation = passiveManager.getPassiveLastLocation();
            if (passiveLocation != null) {
                lbsInfo.passive = new Position();
                lbsInfo.passive.point = new LngLat();
                lbsInfo.passive.point.latitude = passiveLocation.getLatitude();
                lbsInfo.passive.point.longitude = passiveLocation.getLongitude();
                lbsInfo.passive.point.altitude = passiveLocation.getAltitude();
                lbsInfo.passive.source = "passive";
            }
        }

        if (bluetoothController != null) {
            Map<String, BlueToothObservation> blueToothMap = bluetoothController.getSmoothMap();

            if (blueToothMap != null) {
                // Removing through the entry-set iterator also deletes stale entries from the
                // controller's smoothed map, so they are gone for later calls too.
                Iterator<Map.Entry<String, BlueToothObservation>> it = blueToothMap.entrySet().iterator();
                //避免每次新建集合
                mBluToothList.clear();
                while (it.hasNext()) {
                    Map.Entry<String, BlueToothObservation> entry = it.next();
                    BlueToothObservation blueToothObservation = entry.getValue();
                    //去除三秒以上的蓝牙结果
                    if (System.currentTimeMillis() - blueToothObservation.timeStamp >= 3000) {
                        it.remove();
                    } else {
                        mBluToothList.add(blueToothObservation);
                    }
                }
            }
        }

        lbsInfo.blueToothObservations = mBluToothList;

        // The counts are logged only, and "null" marks a missing list.
        String wifiCount = wifiNetworks != null ? String.valueOf(wifiNetworks.size()) : "null";
        String cellCount = allCellInfos != null ? String.valueOf(allCellInfos.size()) : "null";
        String blueToothCount = lbsInfo.blueToothObservations != null ? String.valueOf(lbsInfo.blueToothObservations.size()) : "null";
        String gpsVal = gnssHelper.getLastKnownLocation() != null ? gnssHelper.getLastKnownLocation().getLatitude() + ","
                + gnssHelper.getLastKnownLocation().getLongitude() : "null";

        LogUtil.e("CONTROL_SERVICE", "[定位]信息收集 gps:" + gpsVal + " wifi:" + wifiCount + " cell:" + cellCount + " 蓝牙: " + blueToothCount);
        return lbsInfo;
    }


    OutlierCritieria critieria_fst;
    OutlierCritieria critieria_sec;
    PrimeFilterParams primeParams_fst;
    PrimeFilterParams primeParams_sec;
    private CascadeFilter m_filter;

    /**
     * Chooses the filter input from the raw GPS fix when the response source is "gnss" and a fix
     * exists, otherwise from the response, and writes the filtered result back into res itself.
     */
    private TrackResponse getFilterRes(TrackResponse res, Location gpsLocation) {
        FLocation outLoc;
        if ("gnss".equals(res.location.position.source) && gpsLocation != null) {
            outLoc = TrackUtil.getGnssLocation(gpsLocation);
        } else {
            outLoc = TrackUtil.getLocation(res);
        }
        FLocation resLoc = m_filter.processLocationRecord(outLoc);
        // 滤波结果为空或位置有效但带有错误时丢弃
        if (resLoc == null || (resLoc.isValid(256) && resLoc.m_error != 0)) {
            return null;
        }
        res.location.position.point.longitude = resLoc.m_lon;
        res.location.position.point.latitude = resLoc.m_lat;
        // m_time is in seconds and the timestamp in milliseconds, and the cast truncates, so
        // 12.3456 becomes 12345.
        res.location.position.timestamp = (long) (resLoc.m_time * 1000);
        res.location.position.velocity = resLoc.m_speed;
        res.location.position.heading = resLoc.m_heading;
        res.location.position.accuracy = resLoc.m_pos_acc;
        return res;

    }


    /**
     * Keeps the first network seen for each MAC and removes later repeats in place, so A, B, A
     * becomes A, B, because HashSet.add returns false for a MAC already present.
     */
    private void removeDuplicate(Vector<WifiNetwork> wifiNetworks) {
        Set<String> macSet = new HashSet<>();
        Iterator<WifiNetwork> iterator = wifiNetworks.iterator();
        while (iterator.hasNext()) {
            WifiNetwork wifiNetwork = iterator.next();
            if (!macSet.add(wifiNetwork.getMACAddress())) {
                iterator.remove();
            }
        }
    }

    /**
     * Fallback when the server call fails: errorCode is the HTTP status, which is forwarded to the
     * client when no usable GNSS fix exists.
     */
    private void sendGnssToClient(int errorCode, String id) {
        if (gnssHelper == null) {
            MessageHelper.getInstance().sendErrorToClient(errorCode);
            return;
        }
        Location gnssLocation = gnssHelper.getLastKnownLocation();
        LogUtil.e("CONTROL_SERVICE", "gnssLocation : " + gnssLocation);
        // Accuracy above 50 is rejected, so exactly 50 passes here although
        // aggregateLocationInfoRequest needs a value below 50.
        if (gnssLocation == null || gnssLocation.getAccuracy() > 50) {
            MessageHelper.getInstance().sendErrorToClient(errorCode);
        } else {
            // The response shell is tagged "gnss" so that getFilterRes takes the raw GPS branch
            // and fills the point from the filter output.
            TrackResponse res = new TrackResponse(null, id);
            res.location = new LocationResponse();
            res.location.position = new Position();
            res.location.position.source = "gnss";
            res.location.position.point = new LngLat();
            res.source = "gnss";
            res = getFilterRes(res, gnssLocation);
            if (res == null) {
                MessageHelper.getInstance().sendErrorToClient(errorCode);
                return;
            }
            MessageHelper.getInstance().sendLocationToClient(res);
        }
    }

    private Vector<WifiNetwork> wifiInfoCheck(Vector<WifiNetwork> wifiNetworks) {
        if (wifiNetworks == null) {
            return null;
        }
        // Duplicates are removed from the vector that was passed in, and it is returned.
        removeDuplicate(wifiNetworks);
        return wifiNetworks;
    }


    @Override
    public void process() {
        // Ticks that arrive after stop do nothing.
        if (!isRunning()) return;
        try {
            Vector<WifiNetwork> wifiNetworks = wifiInfoCheck(wifiController.getLastWifiNetworks());
            LocationInfo mLocationInfo = aggregateLocationInfoRequest(wifiNetworks);
            if (mLocationInfo == null) return;

            // Despite its name, isOK is true only when every source is empty, and such a tick
            // returns without calling handleLocationInfo or afterProcess.
            boolean isOK = ((mLocationInfo.wifiObservations == null || mLocationInfo.wifiObservations.size() == 0) &&
                    (mLocationInfo.cellObservations == null || mLocationInfo.cellObservations.size() == 0) &&
                    (mLocationInfo.gnss == null || mLocationInfo.gnss.lngLat == null) &&
                    (mLocationInfo.blueToothObservations == null || mLocationInfo.blueToothObservations.size() == 0));
            if (isOK) return;
            handleLocationInfo(wifiNetworks, mLocationInfo);
            afterProcess();
        } catch (Exception e) {
            // Any exception is logged and not rethrown.
            LogUtil.e("WzException", Log.getStackTraceString(e));
        }

    }


    /**
     * Posts the track with a 10000 ms timeout and handles four outcomes: a good reply handed to
     * the filter and the client, a reply the subclass rejects (last location sent), a reply with
     * no point (error 404), or a failed request (GNSS fallback).
     */
    protected void sendTrackToServer(LocationInfo mLocationInfo) {
        Track body = TrackManager.getLocationTrack(info, mLocationInfo, "1.7.1");

        String baseUrl = "";
        int serviceMode = option.serviceMode;
        // serviceMode 0 and 2 use the configured traceUrl plus the hub path, or
        // Constants.getBaseUrl when traceUrl is empty, and every other mode uses the fixed
        // scenario endpoint.
        if (serviceMode != 0 && serviceMode != 2) {
            baseUrl = "https://api.geo-service.example/positioning/scenario/v1/scenarios";
        } else {
            if (!TextUtils.isEmpty(option.traceUrl)) {
                baseUrl = option.traceUrl + "/location/hub/v1/products/sdk/scenarios";
            } else {
                baseUrl = Constants.getBaseUrl(context);
            }
        }

        // The API key is appended right after access_key, and CommonUtil.getUrl then builds the
        // final URL from option and info.
        baseUrl = baseUrl + "?access_key=";

        HttpResponse ret = SyncHttp.request(CommonUtil.getUrl(baseUrl + info.apiKey, option, info), "POST", 10000, body.toJsonString(), true);
        if (ret.code == 200 && !TextUtils.isEmpty(ret.jsonData)) {
            TrackResponse resp = ResponseUtil.parseResponse(ret.jsonData, option, body);
            // Every link down to position.point must be present, because getFilterRes writes
            // through it.
            if (resp != null && resp.location != null && resp.location.position != null && resp.location.position.point != null) {
                boolean result = handleHttpResponse(resp);
                LogUtil.e("CONTROL_SERVICE", "result: " + result);
                if (result) {
                    Location gpsLocation = gnssHelper != null ? gnssHelper.getLastKnownLocation() : null;
                    resp = getFilterRes(resp, gpsLocation);
                    if (resp == null) {
                        MessageHelper.getInstance().sendErrorToClient(404);
                        return;
                    }

                    // The location id is cached only when isNeedLocationid is set, otherwise an
                    // empty string is stored.
                    CacheUtil.cacheLastWzlocation(resp.toJsonString(), option.isNeedLocationid ? body.id : "", context, "com.tallano.location.appkey");
                    MessageHelper.getInstance().sendLocationToClient(resp);
                } else {
                    MessageHelper.getInstance().sendLastLocation();
                }
            } else {
                MessageHelper.getInstance().sendErrorToClient(404);
            }
        } else {
            //后台定位错误，上报gps定位数据
            sendGnssToClient(ret.code, body.id);
        }

    }

    @Override
    public void start(int interval, int delay, LocationOption option) {
        // Calling start while running has no effect, so a new interval or option only applies
        // after stop.
        if (isRunning()) return;
        try {
            this.interval = interval;
            this.option = option;
            LogUtil.e("CONTROL_SERVICE", "[定位]开始业务处理计时器");
            // The first tick waits 5000 ms, or none if the first Wi-Fi scan has already finished.
            super.start(this.interval, firstScanFinished ? 0 : 5000, option);
            gnssHelper.startListening();
            // Scanning restarts here because stop halts the Wi-Fi and Bluetooth controllers.
            wifiController.start(500, 0, option);
            bluetoothController.start(500, 0, option);
            // The filter is re-parameterised and reset so that no fix from an earlier run affects
            // the new one.
            m_filter.setCascadeFilterParams(500, 8, 0.3, 5);
            m_filter.Reset();
        } catch (Exception e) {
            LogUtil.e("WzException", Log.getStackTraceString(e));
        }
    }

    @Override
    public void stop() {
        // Does nothing when the timer is not running, which is also the state reached after the
        // first stop.
        if (!isRunning()) return;
        try {
            super.stop();
            LogUtil.e("CONTROL_SERVICE", "[定位]停止业务处理计时器");
            if (gnssHelper != null) {
                gnssHelper.stopListening();
            }
            if (wifiController != null) {
                wifiController.stop();
            }
            if (bluetoothController != null) {
                bluetoothController.stop();
            }
            if (passiveManager != null) {
                passiveManager.stopListening();
            }
            if (m_filter != null) {
                m_filter.Reset();
            }
            // Clearing the flag makes the next start wait 5000 ms unless a new first scan finishes
            // before then.
            firstScanFinished = false;
        } catch (Exception e) {
            LogUtil.e("WzException", Log.getStackTraceString(e));
        }
    }
}
