/*
 * Compares a new Wi-Fi scan with a stored reference scan. Each access point's absolute signal
 * strength is one coordinate, and 100 is used on the side where a MAC was not seen.
 * setLastSimilarityWifiObservation stores the reference. The two isXWithLast methods convert the
 * new scan and write their results to the public static fields, and the Pearson variant also tests
 * its result against 0.6. All state is static and shared by every caller.
 */
package com.tallano.location.toolkit.utils;

import com.tallano.location.toolkit.model.WifiObservation;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 余弦相关性
 * 皮尔逊相关性
 *
 */

public class SimilarityUtil {

    /**
     * Result of the last isCosineSimilarityWithLast call, or 0 when that call got a null scan.
     */
    public static float CosineSimilarity;
    /**
     * Result of the last isPearsonSimilarityWithLast call, or 0 when that call got a null scan.
     */
    public static float pearsonSimilarity;

    /**
     * Reference scan. It starts empty, and each setLastSimilarityWifiObservation call replaces it
     * with a new list.
     */
    private static List<WifiObservation> lastSimilarityObservations = new ArrayList<>();

    /**
     * 余弦相关性
     */
    public static double adjustedCosineSimilarity(List<WifiObservation> wifiList,
            List<WifiObservation> lastWifiList) {
        LogUtil.e("TAG_SIMI", "adjustedCosineSimilarity:" + wifiList.size() + " " + lastWifiList.size());
        Map<String, Integer> newRssiMap = new HashMap<>();
        Map<String, Integer> similarityRssiMap = new HashMap<>();
        // rssiMap ends up keyed by the union of MAC addresses from both scans; only its keys drive
        // the two loops below.
        Map<String, Integer> rssiMap = new HashMap<>();

        // 以mac为key存储rssi值
        for (int i = 0; i < wifiList.size(); i++) {
            // A MAC listed twice in one scan keeps the strength of its last entry.
            newRssiMap.put(wifiList.get(i).macAddress, wifiList.get(i).signalStrength);
            if (rssiMap.containsKey(wifiList.get(i).macAddress)) {
                rssiMap.put(wifiList.get(i).macAddress, rssiMap.get(wifiList.get(i).macAddress) + 1);
            } else {
                rssiMap.put(wifiList.get(i).macAddress, 1);
            }
        }
        // 以mac为key存储rssi值
        for (int i = 0; i < lastWifiList.size(); i++) {
            similarityRssiMap.put(lastWifiList.get(i).macAddress, lastWifiList.get(i).signalStrength);
            if (rssiMap.containsKey(lastWifiList.get(i).macAddress)) {
                rssiMap.put(lastWifiList.get(i).macAddress,
                        rssiMap.get(lastWifiList.get(i).macAddress) + 1);
            } else {
                rssiMap.put(lastWifiList.get(i).macAddress, 1);
            }
        }

        double sumNewXSquare = 0; // sum((X-avgX)^2)
        double sumSimilarityYSquare = 0; // sum((Y-avgY)^2)
        double sumXY = 0; // sum((X-avgX)*(Y-avgY))
        int all = 0; // 总数
        int sumNewX = 0; // sum(X)
        int sumSimilarityY = 0; // sum(Y)

        // First pass: finds the mean of x and of y over the union of MACs.
        for (Map.Entry<String, Integer> entry : rssiMap.entrySet()) {
            int x;
            // 没探测到这个wifi
            if (!newRssiMap.containsKey(entry.getKey())) {
                x = 100;
            } else {
                int a = newRssiMap.get(entry.getKey());
                x = Math.abs(a);
            }

            int y;
            // 没探测到这个wifi
            if (!similarityRssiMap.containsKey(entry.getKey())) {
                y = 100;
            } else {
                int a = similarityRssiMap.get(entry.getKey());
                y = Math.abs(a);
            }
            all++;
            sumNewX += x;
            sumSimilarityY += y;
        }


        // 所有wifi rssi的平均值
        float averageX = sumNewX / (float) all;
        // If both lists are empty, all is 0 and the averages become NaN, but the second loop runs
        // zero times and the zero-variance rule below returns 0.
        float averageY = sumSimilarityY / (float) all;

        // Second pass: centres each value on its own mean, which makes the result the Pearson
        // correlation of the two vectors. Example: strengths A -40 and B -60 against A -50 and B
        // -70 give deviations (-10, 10) on both sides, so sumXY is 200 and the divisor is
        // sqrt(200)*sqrt(200) = 200, which gives 1.
        for (Map.Entry<String, Integer> entry : rssiMap.entrySet()) {
            int x;
            // 没探测到这个wifi
            if (!newRssiMap.containsKey(entry.getKey())) {
                x = 100;
            } else {
                int a = newRssiMap.get(entry.getKey());
                x = Math.abs(a);
            }

            int y;
            // 没探测到这个wifi
            if (!similarityRssiMap.containsKey(entry.getKey())) {
                y = 100;
            } else {
                int a = similarityRssiMap.get(entry.getKey());
                y = Math.abs(a);
            }

            // These sums are doubles, so each fractional term is kept on compound assignment.
            sumNewXSquare += Math.pow(x - averageX, 2);
            sumSimilarityYSquare += Math.pow(y - averageY, 2);
            sumXY += (x - averageX) * (y - averageY);
        }

        // Zero variance on either side, for example identical strengths, yields a similarity
        // of 0.
        double cosSimi = (sumNewXSquare == 0 || sumSimilarityYSquare == 0) ? 0
                : sumXY / (Math.sqrt(sumNewXSquare) * Math.sqrt(sumSimilarityYSquare));
        // angle is only logged. acos maps 1 to 0 degrees and 0 to 90 degrees.
        double angle = Math.acos(cosSimi) * 180 / Math.PI;
        LogUtil.e("TAG_SIMI", "========================");
        LogUtil.e("TAG_SIMI", "angle:" + angle);
        LogUtil.e("TAG_SIMI", "count:" + all);
        LogUtil.e("TAG_SIMI", "cosine:" + cosSimi);
        LogUtil.e("TAG_SIMI", "========================");
        return cosSimi;
    }

    /**
     * 皮尔逊相关性
     */
    private static float getPearsonSimilarity(List<WifiObservation> newData,
            List<WifiObservation> similarityWifiData) {
        Map<String, Integer> macMap = new HashMap<>(16);
        Map<String, WifiObservation> newDataMap = new HashMap<>(16);
        Map<String, WifiObservation> similarityWifiDataMap = new HashMap<>(16);

        for (WifiObservation wifiObservation : newData) {
            macMap.put(wifiObservation.macAddress, 1);
            newDataMap.put(wifiObservation.macAddress, wifiObservation);
        }
        for (WifiObservation wifiObservation : similarityWifiData) {
            macMap.put(wifiObservation.macAddress, 1);
            similarityWifiDataMap.put(wifiObservation.macAddress, wifiObservation);
        }

        // Single-pass Pearson from raw sums: (n*Σxy - Σx*Σy) / sqrt((n*Σx² - (Σx)²) * (n*Σy² -
        // (Σy)²)).
        int n = 0;
        int sigmaX = 0;
        int sigmaY = 0;
        int sigmaXY = 0;
        int sigmaX2 = 0;
        int sigmaY2 = 0;
        Iterator<String> iterator = macMap.keySet().iterator();
        while (iterator.hasNext()) {
            String mac = iterator.next();
            // A MAC seen in only one scan gets 100 for the other scan, as in the cosine method.
            int x = newDataMap.get(mac) != null ? Math.abs(newDataMap.get(mac).signalStrength) : 100;
            int y =
                    similarityWifiDataMap.get(mac) != null ? Math.abs(
                            similarityWifiDataMap.get(mac).signalStrength) : 100;
            n++;
            sigmaX += x;
            sigmaY += y;
            sigmaXY += x * y;
            sigmaX2 += x * x;
            sigmaY2 += y * y;
        }
        int numerator = sigmaXY * n - sigmaX * sigmaY;
        long varianceX = (sigmaX2 * n) - (sigmaX * sigmaX);
        long varianceY = (n * sigmaY2) - (sigmaY * sigmaY);
        // Zero variance returns 0 instead of dividing by zero. A single MAC gives zero variance
        // (with n = 1, x² - x² = 0), and so do equal strengths everywhere.
        if (varianceX != 0L && varianceY != 0L) {
            return (float) (numerator / Math.sqrt(varianceX * varianceY));
        }
        return 0f;
    }

    /**
     * 比较相关性
     */
    public static void isCosineSimilarityWithLast(Vector<WifiNetwork> wifiInfos) {
        if (wifiInfos == null) {
            CosineSimilarity = (float) 0.0;
            return;
        }
        if (lastSimilarityObservations == null) {
            CosineSimilarity = (float) 0.0;
            return;
        }
        List<WifiObservation> newData = new ArrayList<>();
        for (WifiNetwork info : wifiInfos) {
            WifiObservation wifi = new WifiObservation();
            wifi.signalStrength = info.getSignalStrength();
            wifi.macAddress = info.getMACAddress();
            newData.add(wifi);
        }
        // The new scan goes first and the stored reference second, so x comes from the current
        // scan.
        CosineSimilarity = (float) adjustedCosineSimilarity(newData,
                lastSimilarityObservations);
        LogUtil.e("TAG_SIMI", "cos 相似度:" + CosineSimilarity);
    }

    /**
     * 比较相关性
     * 阈值 0.6
     */
    public static boolean isPearsonSimilarityWithLast(Vector<WifiNetwork> wifiInfos) {
        // Only results strictly above 0.6 count as similar.
        double foreSimilarity = 0.6;
        boolean isSimilarity = wifiInfos != null;
        if (!isSimilarity) {
            pearsonSimilarity = (float) 0.0;
            return false;
        }
        if (lastSimilarityObservations == null) {
            CosineSimilarity = (float) 0.0;
            return false;
        }
        List<WifiObservation> newData = new ArrayList<>();
        for (WifiNetwork info : wifiInfos) {
            WifiObservation wifi = new WifiObservation();
            wifi.signalStrength = info.getSignalStrength();
            wifi.macAddress = info.getMACAddress();
            newData.add(wifi);
        }
        pearsonSimilarity = getPearsonSimilarity(newData, lastSimilarityObservations);
        LogUtil.e("CONTROL_SERVICE", "pearson 相似度：" + pearsonSimilarity + " 阈值：" + foreSimilarity);
        return lastSimilarityObservations != null && pearsonSimilarity > foreSimilarity;
    }

    /**
     * Snapshots the scan as the new reference. A null scan leaves an empty reference, so every
     * later comparison gives y = 100 everywhere, zero variance, and a result of 0.
     */
    public static void setLastSimilarityWifiObservation(Vector<WifiNetwork> wifiInfos) {
        lastSimilarityObservations = new ArrayList<>();
        if (wifiInfos != null) {
            for (WifiNetwork info : wifiInfos) {
                WifiObservation wifi = new WifiObservation();
                wifi.signalStrength = info.getSignalStrength();
                wifi.macAddress = info.getMACAddress();
                lastSimilarityObservations.add(wifi);
            }
        }
    }

    /**
     * Although this is an instance method, it returns the shared static list itself, so any change
     * the caller makes alters the reference.
     */
    public List<WifiObservation> getLastSimilarityWifiObservation() {
        return lastSimilarityObservations;
    }

}
