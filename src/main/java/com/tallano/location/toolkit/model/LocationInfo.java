/*
 * Gathers one location sample for upload: a GNSS fix, nearby Wi-Fi and cell observations, or a
 * Bluetooth list, tagged with a random locationId and its creation time. The main constructor
 * converts Android Location, WifiNetwork and Cellular inputs into Gnss, WifiObservation and
 * CellObservation objects. It caps the Wi-Fi list but still tries to include the connected access
 * point. makeJSONObject then writes each present part under its own key.
 */
package com.tallano.location.toolkit.model;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.tallano.location.toolkit.utils.CommonUtil;
import com.tallano.location.toolkit.utils.JsonUtil;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo implements MakeJSONObject {
    public Gnss gnss;
    public Address address;
    public List<WifiObservation> wifiObservations;
    public List<CellObservation> cellObservations;
    public List<Position> estimates;
    public Position passive;
    public Connection connection;
    public List<BlueToothObservation> blueToothObservations;
    public String locationId = "";

    /**
     * Taken when the object is constructed, not when it is serialized, and written as "timestamp".
     */
    private long timeStamp = System.currentTimeMillis();

    /**
     * 通过已有数据构造LocationInfo实现
     *
     * @param loc          定位信息
     * @param wifiList     wifi信息列表
     * @param cellList     cellcular信息列表
     * @param wifiMaxCount 最大上传wifi 数
     * @param connectMac   连接的wifi的mac address
     */
    public LocationInfo(Location loc, Vector<WifiNetwork> wifiList, List<Cellular> cellList,
                        int wifiMaxCount, String connectMac, boolean isUploadAll) {

        if (loc != null) {
            gnss = new Gnss();
            // isFromMockProvider exists only from API 18, so on older devices mock stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                gnss.mock = loc.isFromMockProvider();
            }

            gnss.accuracy = loc.getAccuracy();
            // Truncated to whole degrees, so a bearing of 271.8 becomes 271.
            gnss.heading = (int) loc.getBearing();
            gnss.lngLat.altitude = loc.getAltitude();
            gnss.lngLat.latitude = loc.getLatitude();
            gnss.lngLat.longitude = loc.getLongitude();
            gnss.valid = true;
            gnss.timestamp = loc.getTime();
            gnss.velocity = loc.getSpeed();
        }
        if (wifiList != null && wifiList.size() > 0) {
            wifiObservations = new ArrayList<>();
            int wifiCount = 0;
            WifiObservation wifiObservation;
            // Sorts the caller's vector in place, so the comparator's order decides which networks
            // fit under wifiMaxCount.
            Collections.sort(wifiList, CommonUtil.COMPARATOR); // 排序
            boolean hasFind = false;
            boolean matchConnect = false;
            if (!TextUtils.isEmpty(connectMac)) {
                matchConnect = true;
            }
            for (WifiNetwork wifiNet : wifiList) {
                wifiCount++;
                wifiObservation = new WifiObservation();
                // Stored as a magnitude, so -67 becomes 67; cells do the same below.
                wifiObservation.signalStrength = Math.abs(wifiNet.getSignalStrength());
                wifiObservation.freq = wifiNet.getFrequency();
                wifiObservation.timeStamp = wifiNet.getTimestamp();
                wifiObservation.macAddress = wifiNet.getMACAddress();
                wifiObservation.ssid = wifiNet.getSSID();
                if (null != wifiObservation.macAddress && matchConnect) {
                    if (wifiObservation.macAddress.equals(connectMac)) {
                        wifiObservation.isConnected = true;
                        hasFind = true;
                    }
                }
                // Example with wifiMaxCount 3 and the connected AP fifth in sorted order. Entries
                // 1 to 3 are added, entry 4 is skipped, and entry 5 matches connectMac and is
                // added, giving 4. If the connected AP is within the first three, the loop breaks
                // at entry 4. With no connectMac it breaks at the first entry over the limit.
                if (wifiCount <= wifiMaxCount) {
                    wifiObservations.add(wifiObservation);
                } else {
                    // past the limit, keep looking only for the connected wifi
                    if (!matchConnect || (hasFind && !wifiObservation.isConnected)) {
                        break;
                    } else {
                        if (wifiObservation.isConnected) {
                            wifiObservations.add(wifiObservation);
                        }
                    }
                }
            }
        }
        if (cellList != null && cellList.size() > 0) {
            cellObservations = new ArrayList<>();
            CellObservation cellObservation;
            for (int i = 0; i < cellList.size(); i++) {
                cellObservation = new CellObservation();
                // Only the first cell is flagged connected, so the serving cell must come first in
                // cellList.
                if (i == 0) {
                    cellObservation.connected = true;
                }
                cellObservation.cid = cellList.get(i).cid;
                cellObservation.lac = cellList.get(i).lac;
                cellObservation.mcc = cellList.get(i).mcc;
                cellObservation.mnc = cellList.get(i).mnc;
                cellObservation.signalStrength = Math.abs(cellList.get(i).signalStrength);
                cellObservation.radioType = cellList.get(i).radioType;
                // Every cell gets the construction time rather than a time from its Cellular
                // input.
                cellObservation.timeStamp = System.currentTimeMillis();
                cellObservations.add(cellObservation);
            }
        }
        // A new UUID for each sample, so samples built from identical data still get distinct ids.
        locationId = UUID.randomUUID().toString();
    }

    /**
     * ble constructor
     */
    public LocationInfo(List<BlueToothObservation> blueToothObservations) {
        // Only the Bluetooth part is set, and gnss, Wi-Fi and cell parts stay null.
        this.blueToothObservations = blueToothObservations;
        locationId = UUID.randomUUID().toString();
    }


    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so any part the helper turns into null is omitted.
            // estimates, passive and locationId are never written. A JSONException returns
            // whatever was added so far.
            jsonObject.putOpt("timestamp", timeStamp);
            jsonObject.putOpt("gnss", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(gnss));
            jsonObject.putOpt("address", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(address));
            jsonObject.putOpt("cellulars", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(cellObservations));
            jsonObject.putOpt("wifis", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(wifiObservations));
            jsonObject.putOpt("connection", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(connection));
            jsonObject.putOpt("bluetooths", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(blueToothObservations));
        } catch (JSONException e) {

        }

        return jsonObject;
    }

    public String toJsonString() {
        return makeJSONObject().toString();
    }
}
