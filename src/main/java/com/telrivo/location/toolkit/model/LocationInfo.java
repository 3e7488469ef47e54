/*
 * Builds one location report and writes it out as JSON by hand. The second constructor turns a
 * platform Location, a Wi-Fi scan and a cell scan into GnssInfo, WifiObservation and
 * CellObservation objects. The third constructor reads the first estimate and the address from a
 * parsed server reply. makeJsonString then writes each section that is set, after a timestamp
 * taken at construction. The fields are public, so a caller can also fill them directly;
 * connection, for example, is set by no constructor.
 */
package com.telrivo.location.toolkit.model;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.telrivo.location.toolkit.json.JsonArray;
import com.telrivo.location.toolkit.json.JsonObject;
import com.telrivo.location.toolkit.utils.LocationUtils;
import com.telrivo.location.toolkit.wifi.WifiScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/*
 * Represent all the location objects that will be report to GELocation Service in JSON format.
 */
public class LocationInfo {

    public ConnectionInfo  connection;
    public GnssInfo gnss;
    public AddressInfo address;
    public List<CellObservation> cellObservations;
    public List<WifiObservation>  wifiObservations;
    public List<LocationEstimate> estimates;
    /**
     * Milliseconds since the epoch, set by every constructor. It is always written first in the
     * JSON, so each later section starts with a comma.
     */
    public long timeStamp = 0;

    public LocationInfo() {
        timeStamp = System.currentTimeMillis();
    }

    public LocationInfo(Location location, Vector<WifiScanResult> listWifi,
                        List<CellScanResult> listCell, int maxWifiCount, String wifiSsid)
    {
        timeStamp = System.currentTimeMillis();

        // A null location produces no gnss section at all. Whenever a Location is given, hasFix is
        // set to true.
        if (location != null) {
            gnss = new GnssInfo();
            gnss.source = LocationUtils.getProvider(location);
            gnss.accuracy = location.getAccuracy();
            // The bearing is truncated to a whole number, so 271.8 becomes 271.
            gnss.bearing = (int) location.getBearing();
            gnss.position.altitude = location.getAltitude();
            gnss.position.latitude = location.getLatitude();
            gnss.position.longitude = location.getLongitude();
            gnss.hasFix = true;
            gnss.speed = location.getSpeed();
            // getVerticalAccuracyMeters exists only from API 26, so on older devices
            // verticalAccuracy keeps its default.
            if (Build.VERSION.SDK_INT >= 26)
            {
                gnss.verticalAccuracy = (int) location.getVerticalAccuracyMeters();
            }
        }

        if (listWifi != null && listWifi.size() > 0) {
            wifiObservations = new ArrayList<>();

            // Sorts the caller's Vector in place, highest RSSI first, so the first maxWifiCount
            // entries kept below are the strongest.
            Collections.sort(listWifi, comparator);

            int count = 0;
            boolean hasWifiSsid = !TextUtils.isEmpty(wifiSsid);
            boolean wifiSsidMatched = false;

            for (Iterator<WifiScanResult> iter = listWifi.iterator(); iter.hasNext(); ) {
                count++;
                WifiScanResult res = iter.next();
                WifiObservation wifi = new WifiObservation();
                // RSSI is stored as a positive magnitude, so -65 becomes 65.
                wifi.rssi = Math.abs(res.getRssi());
                wifi.frequency = res.getFrequency();
                wifi.channel = res.getChannel();
                wifi.bssid = res.getBssid();
                wifi.ssid = res.getSsid();

                // if there is current wifi to connect, check if this wifi is in the wifi list,
                // normally, it is if the signal is not too weak
                if (wifi.bssid != null && hasWifiSsid && wifi.bssid.equals(wifiSsid)) {
                    wifi.matched = true;
                    wifiSsidMatched = true;
                }

                // count is incremented before this test, so entries 1 through maxWifiCount are
                // always kept.
                if (count <= maxWifiCount) {
                    wifiObservations.add(wifi);
                }
                else {
                    // if current wifi to connect is not got since its signal is weak, we keep a wifi
                    // with the same id as current wifi,
                    // so that the location estimate can come back with the same wifi id
                    if (hasWifiSsid && (!wifiSsidMatched || wifi.matched)) {
                        if (wifi.matched) {
                            wifiObservations.add(wifi);
                        }
                    }
                    else {
                        break;
                    }
                }
            }
        }

        if(listCell != null && listCell.size() > 0) {
            cellObservations = new ArrayList<>();

            for (int i = 0; i < listCell.size(); i++) {
                CellObservation cell = new CellObservation();
                // The order of listCell decides which cell is reported as serving, because only
                // index 0 is flagged.
                if (i == 0) {
                    cell.isServing = true;
                }

                cell.lac = listCell.get(i).lac;
                cell.cid = listCell.get(i).cid;
                cell.mcc = listCell.get(i).mcc;
                cell.mnc = listCell.get(i).mnc;
                // Signal is stored as a magnitude, like the Wi-Fi RSSI. Each cell gets its own
                // current-time timestamp.
                cell.signal = Math.abs(listCell.get(i).signal);
                cell.type = listCell.get(i).type;
                cell.timestamp = System.currentTimeMillis();
                cellObservations.add(cell);
            }
        }
    }

    /**
     * Reads a reply shaped as {"location":{"estimates":[...],"address":{...}}}. Any missing part
     * leaves the matching field null.
     */
    public LocationInfo(JsonObject json) {
        timeStamp = System.currentTimeMillis();

        if(json != null) {
            JsonObject jsonLocation = json.getObject("location");
            if (jsonLocation != null) {
                JsonArray jsonArray = jsonLocation.getArray("estimates");
                if (jsonArray != null && !jsonArray.isEmpty()) {
                    // Only the first estimate is used and any others are ignored. If its location
                    // is null, estimates stays an empty list, which makeJsonString skips.
                    JsonObject jsonEstimate = (JsonObject) jsonArray.get(0);
                    estimates = new ArrayList<LocationEstimate>();
                    LocationEstimate estimate = new LocationEstimate(jsonEstimate);
                    if (estimate.location != null) {
                        estimates.add(estimate);
                    }
                }

                JsonObject jsonAddress = jsonLocation.getObject("address");
                if(jsonAddress != null) {
                    address = new AddressInfo(jsonAddress);
                }
            }
        }
    }

    public String toJsonString() {
        StringBuilder sb = new StringBuilder();
        makeJsonString(sb);
        return sb.toString();
    }

    /**
     * Appends to the given builder and returns that same builder, so the report can be embedded in
     * a larger JSON document. Sections appear in a fixed order: gnss, address, cellulars, wifis,
     * connection, estimates. Null or empty sections are left out entirely.
     */
    public StringBuilder makeJsonString(StringBuilder sb) {
        sb.append("{");

        sb.append("\"timestamp\":" + timeStamp);

        if (gnss != null) {
            sb.append(",\"gnss\":");
            gnss.appendJson(sb);
        }

        if(address != null) {
            sb.append(",\"address\":");
            address.appendJson(sb);
        }

        if (cellObservations != null && cellObservations.size() > 0) {
            sb.append(",\"cellulars\":[");
            for(int i=0; i<cellObservations.size(); i++) {
                cellObservations.get(i).appendJson(sb);
                // A comma goes only between elements, so three entries yield a,b,c with no
                // trailing comma.
                if (i < cellObservations.size() - 1) {
                    sb.append(",");
                }
            }

            sb.append("]");
        }

        if(wifiObservations != null && wifiObservations.size() > 0) {
            sb.append(",\"wifis\":[");
            for(int i=0; i<wifiObservations.size(); i++) {
                wifiObservations.get(i).appendJson(sb);
                if (i < wifiObservations.size() - 1) {
                    sb.append(",");
                }
            }

            sb.append("]");
        }

        // connection is also left out when it reports itself unknown.
        if (connection != null && !connection.isUnknown()) {
            sb.append(",\"connection\":");
            connection.appendJson(sb);
        }

        if (estimates != null && estimates.size() > 0) {
            sb.append(",\"estimates\":[");
            for(int i=0; i<estimates.size(); i++) {
                estimates.get(i).appendJson(sb);
                if (i < estimates.size() - 1) {
                    sb.append(",");
                }
            }

            sb.append("]");
        }

        sb.append("}");

        return sb;
    }

    /**
     * Orders by descending getRssi, so -40, -70, -55 sorts to -40, -55, -70.
     */
    private static Comparator<WifiScanResult> comparator = new Comparator<WifiScanResult>()
    {
        @Override
        public int compare(WifiScanResult w1, WifiScanResult w2)
        {
            return w1.getRssi() > w2.getRssi() ? -1 : (w1.getRssi() == w2.getRssi() ? 0 : 1);
        }
    };
}
