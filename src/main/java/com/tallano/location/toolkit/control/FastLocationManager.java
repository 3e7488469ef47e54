package com.tallano.location.toolkit.control;

import android.content.Context;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.Cellular;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.Track;
import com.tallano.location.toolkit.task.HttpResponse;
import com.tallano.location.toolkit.task.SyncHttp;
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor;
import com.tallano.location.toolkit.telephony.TelephonyManager;
import com.tallano.location.toolkit.utils.ApikeyUtil;
import com.tallano.location.toolkit.utils.CommonUtil;
import com.tallano.location.toolkit.utils.Constants;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.OptionHolder;
import com.tallano.location.toolkit.utils.TrackManager;
import com.tallano.location.toolkit.wifi.DefaultWifiManager;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.List;
import java.util.Vector;

/**
 * Quick first fix when a client is created: posts the wifi networks and cells the device already
 * knows (no new scan, no GNSS) once, on a background thread, and caches the reply as the fast
 * location, which startLocation can hand out before the service answers. Nothing is sent when the
 * app declares no app key or the device knows no wifi or cell.
 */
public class FastLocationManager {
    private final Context context;

    public FastLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startFastLocation(Context context) {
        final Context appContext = context != null ? context.getApplicationContext() : this.context;
        final String apiKey = ApikeyUtil.checkAppKey(appContext);
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    locateOnce(appContext, apiKey);
                } catch (Throwable e) {
                    LogUtil.e("WzException", "fast location: " + e);
                }
            }
        }, "fast-location");
        thread.start();
    }

    private void locateOnce(Context context, String apiKey) {
        LocationOption option = OptionHolder.getInstance().getOption();
        if (option == null) {
            option = new LocationOption();
        }
        DefaultWifiManager wifiManager = new DefaultWifiManager(context);
        Vector<WifiNetwork> wifiNetworks = wifiManager.getWifiScanList();
        List<Cellular> cells = TelephonyManager.getAllCellInfo(context, DefaultTelephonyStatusMonitor.getInstance(context));
        boolean hasWifi = wifiNetworks != null && wifiNetworks.size() > 0;
        boolean hasCell = cells != null && cells.size() > 0;
        if (!hasWifi && !hasCell) {
            return;
        }
        LocationInfo locationInfo = new LocationInfo(null, hasWifi ? wifiNetworks : null, hasCell ? cells : null,
                option.wifiListMaxCount, wifiManager.getConnectingWifiMacAddress(), false);
        Track track = TrackManager.getFastLocationTrack(context, locationInfo, "1.7.1");
        String url = Constants.getBaseUrl(context) + "?access_key=" + apiKey;
        HttpResponse ret = SyncHttp.request(CommonUtil.getUrl(url, option, null), "POST", option.httpTimeout,
                track.toJsonString(), true);
        if (ret.code == 200 && !TextUtils.isEmpty(ret.jsonData)) {
            ResponseUtil.handleFastResponse(ret.jsonData, option, track, context);
        }
    }
}
