/*
 * Formats Wi-Fi addresses as dotted IPv4 strings. A lazily created singleton keeps the WifiManager
 * from the first context passed in, and later contexts are ignored. getGatewayIp uses that stored
 * manager, while getLocalIp looks up a manager from the application on each call.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.telvito.birthdayplus.MyApplication;

public class NetworkAddressHelper {
    private WifiManager wifiManager;
    private static volatile NetworkAddressHelper instance;

    private NetworkAddressHelper(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * Double-checked locking: the volatile field and the second check inside the lock make two
     * racing threads share one instance.
     */
    public static NetworkAddressHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkAddressHelper.class) {
                if (instance == null) {
                    instance = new NetworkAddressHelper(context);
                }
            }
        }

        return instance;
    }

    public String getLocalIp() {
        WifiManager wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // Returns this fixed text instead of an address when no WifiManager is available.
            return "ip error";
        }
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public String getGatewayIp() {
        // Reads the gateway address, which is decoded in the same low-byte-first order as
        // getLocalIp.
        int ipAddress = wifiManager.getDhcpInfo().gateway;
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }
}
