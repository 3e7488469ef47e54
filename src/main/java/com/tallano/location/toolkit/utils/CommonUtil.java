package com.tallano.location.toolkit.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.LocalInfo;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Comparator;

/**
 * Small helpers of the location service: value bounds, the wifi order and the request URL.
 */
public class CommonUtil {

    /**
     * Strongest signal first, so the upload keeps the best access points when it cuts the list.
     */
    public static final Comparator<WifiNetwork> COMPARATOR = new Comparator<WifiNetwork>() {
        @Override
        public int compare(WifiNetwork a, WifiNetwork b) {
            return Integer.compare(b.getSignalStrength(), a.getSignalStrength());
        }
    };

    /**
     * Clamps value into [min, max].
     */
    public static int getValidValue(int value, int min, int max) {
        return LocationOption.getValidValue(value, min, max);
    }

    public static boolean isValidValue(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /**
     * Adds the result parts the option asks for (position, address, scenario, tags), the
     * coordinate type and the device id to the request URL.
     */
    public static String getUrl(String url, LocationOption option, LocalInfo info) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (option != null) {
            builder.appendQueryParameter("position", String.valueOf(option.isNeedPosition));
            builder.appendQueryParameter("address", String.valueOf(option.isNeedAddress));
            builder.appendQueryParameter("scenario", String.valueOf(option.isNeedScenario));
            builder.appendQueryParameter("tag", String.valueOf(option.isNeedTag));
            if (!TextUtils.isEmpty(option.coordinateType)) {
                builder.appendQueryParameter("coordinate", option.coordinateType);
            }
        }
        if (info != null && !TextUtils.isEmpty(info.deviceId)) {
            builder.appendQueryParameter("device_id", info.deviceId);
        }
        return builder.build().toString();
    }
}
