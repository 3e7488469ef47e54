/*
 * Network helpers: a label for the current connection, a time zone description, and a small HTTP
 * GET that returns the body as a String. getNetworkType classifies the active connection by its
 * type and mobile subtype. fetchUrl sends the product key header from StatFacade and caps the body
 * at 64 KB, mixing status codes and short markers into the returned text.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;

import statistics.StatFacade;

/**
 * Network related utilities.
 */
public class NetworkUtils {


    /**
     * Returns the connection type: WIFI, 2G, 3G, 4G, the subtype name or No Internet
     */
    public static String getNetworkType(Activity activityContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activityContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        String Network = "No Internet";
        // No active network, or one not connected, leaves the No Internet label.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Any other connected type, such as Ethernet, also keeps the No Internet label.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Network = "WIFI";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                String network3G = "3G";
                String Network2G = "2G";
                String network4G = "4G";
                String subtypeName = activeNetwork.getSubtypeName();
                int networkType = activeNetwork.getSubtype();

                // Known subtypes map to 2G or 3G, and LTE maps to 4G. The default branch maps the
                // subtype names TD-SCDMA, WCDMA and CDMA2000 to 3G and otherwise returns the raw
                // subtype name.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        Network = Network2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        Network = network3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        Network = network4G;
                        break;
                    default:
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            Network = network3G;
                        } else {
                            Network = subtypeName;
                        }
                        break;
                }
            }
        }
        return Network;
    }

    /**
     * Returns time zone information.
     */
    public static String getTimeZoneInfo() {
        TimeZone tz = TimeZone.getDefault();
        // Gives, for example, "TimeZone   UTC Timezon id :: UTC". The short name is always the
        // standard-time one, because daylight is passed as false.
        return "TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID();
    }


    public static String fetchUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 10 s to connect and 20 s per read. A timeout reaches the caller as an IOException.
        connection.setConnectTimeout(10000);
        connection.setRequestMethod("GET");
        connection.setReadTimeout(20000);
        connection.setRequestProperty("OI-APPKEY", StatFacade.getDeviceInfo(null).getProductKey());
        int status = connection.getResponseCode();
        // Any status other than 200 comes back as its number in text, such as "404", so callers
        // must tell it apart from a body.
        if (status != HttpURLConnection.HTTP_OK) {
            return status + "";
        }
        int size = connection.getContentLength();
        // An unknown length (-1) is treated as the 64 KB cap. A declared length above 64 KB
        // returns null without reading.
        if (size < 0) {
            size = 64 * 1024;
        }
        if (size > 64 * 1024) {
            return null;
        }
        InputStream stream = connection.getInputStream();
        byte[] readBuf = new byte[64 * 1024];
        // Reads repeat until the body ends or the buffer is full.
        int len = 0;
        try {
            int n;
            // read may return fewer bytes than asked, so the loop keeps reading at offset len
            // until the end of the stream or 65536 bytes. When the length is unknown, a larger
            // body is cut at 65536 bytes.
            while (len < readBuf.length && (n = stream.read(readBuf, len, readBuf.length - len)) > 0) {
                len += n;
            }
        } finally {
            // The stream and the connection are closed even when a read throws.
            stream.close();
            connection.disconnect();
        }
        // An empty body gives the text "error empty" rather than an empty String.
        if (len <= 0) {
            return "error empty";
        }
        // Only the bytes read are decoded, with the platform default charset: a 1200-byte body
        // makes a 1200-byte copy.
        if (len < 64 * 1024) {
            byte[] buf = new byte[len];
            System.arraycopy(readBuf, 0, buf, 0, len);
            return new String(buf);
        }
        // A full buffer is decoded whole.
        return new String(readBuf);
    }

}
