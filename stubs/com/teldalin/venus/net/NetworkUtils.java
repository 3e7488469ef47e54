// Stand-in for the venus news SDK's NetworkUtils: whether the device is on Wi-Fi now.
package com.teldalin.venus.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvito.birthdayplus.MyApplication;

public class NetworkUtils {

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
