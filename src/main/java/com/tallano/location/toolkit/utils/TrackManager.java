/*
 * Builds outbound Track records by filling an Asset with device identifiers, a Product with a name
 * and the caller's version string, an optional location or sensor payload, and a fresh random id.
 * Each static method creates new Track, Asset and Product objects, so no state is shared between
 * calls. Three of the builders copy identifiers from a LocalInfo, while getFastLocationTrack reads
 * them from DeviceIdUtil and hashes them itself. getSensorTrack is the only method with a side
 * effect: it resets the sensor manager after copying its readings.
 */
package com.tallano.location.toolkit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.Asset;
import com.tallano.location.toolkit.model.LocalInfo;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.Product;
import com.tallano.location.toolkit.model.SensorData;
import com.tallano.location.toolkit.model.Track;
import com.tallano.location.toolkit.trust.SensorInfoManager;

import java.util.ArrayList;
import java.util.UUID;

public class TrackManager {

    /**
     * Every track gets a new random UUID string, so two tracks built from identical inputs still
     * have different ids.
     */
    private static String uuidGen() {
        return UUID.randomUUID().toString();
    }

    /**
     * Carries the full asset identity from params; note that params.applicationId goes into
     * asset.product while params.product becomes the product name. The location object is attached
     * as given, not copied.
     */
    public static Track getLocationTrack(LocalInfo params, LocationInfo locationInfo, String version) {
        Track track = new Track();
        Asset asset = new Asset();
        asset.id = params.deviceId;
        asset.macAddressMd5 = params.macMD5;
        asset.imeiMd5 = params.imeiMD5;
        asset.tenant = params.tenant;
        asset.product = params.applicationId;
        track.asset = asset;
        track.location = locationInfo;
        Product product = new Product();
        product.name = params.product;
        product.version = version;
        track.product = product;
        track.id = uuidGen();
        return track;
    }

    /**
     * Reads identifiers from the device instead of a LocalInfo; tenant and asset product are not
     * set here.
     */
    public static Track getFastLocationTrack(Context context, LocationInfo locationInfo, String version) {
        Track track = new Track();
        Asset asset = new Asset();
        asset.id = DeviceIdUtil.getDeviceId(context);
        String imei = DeviceIdUtil.getImeiNew(context);
        // A null or empty IMEI or MAC leaves the matching hash field unset rather than hashing an
        // empty string.
        if (!TextUtils.isEmpty(imei)) {
            asset.imeiMd5 = MDUtils.getMD5(imei);
        }
        String mac = DeviceIdUtil.getMac(context);
        if (!TextUtils.isEmpty(mac)) {
            asset.macAddressMd5 = MDUtils.getMD5(mac);
        }
        track.asset = asset;
        track.location = locationInfo;

        Product product = new Product();
        // Fixed product name, unlike the other builders, which take it from params.product.
        product.name = "WzLocation";
        product.version = version;
        track.product = product;
        track.id = uuidGen();
        return track;
    }

    /**
     * Only the device id goes into the asset, and no location is attached.
     */
    public static Track getSensorTrack(LocalInfo params, SensorInfoManager sensorInfoManager, String version) {
        Track track = new Track();
        Asset asset = new Asset();
        asset.id = params.deviceId;
        track.asset = asset;

        track.id = uuidGen();
        Product product = new Product();
        product.name = params.product;
        product.version = version;
        track.product = product;

        // With a null manager, sensorDatas is left unset. Readings are cloned before resetList is
        // called, so the track keeps the values gathered up to this point.
        if (sensorInfoManager != null) {
            track.sensorDatas = new ArrayList<>();
            for (SensorData sensorData : sensorInfoManager.getSensorData()) {
                track.sensorDatas.add(sensorData.clone());
            }
            sensorInfoManager.resetList();
        }
        return track;
    }

    /**
     * The asset carries only the device id and IMEI hash; the MAC hash and tenant are left unset.
     */
    public static Track getBluetoothTrack(LocalInfo params, LocationInfo locationInfo, String version){
        Track track = new Track();
        track.id = uuidGen();
        Asset asset = new Asset();
        asset.id = params.deviceId;
        asset.imeiMd5 = params.imeiMD5;
        track.asset = asset;

        Product product = new Product();
        product.name = params.product;
        product.version = version;
        track.product = product;

        track.location = locationInfo;
        return track;
    }

}
