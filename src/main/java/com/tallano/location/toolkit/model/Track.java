/*
 * Gathers one tracking report, with asset, product, location result, events and sensor data, and
 * turns it into JSON through the shared JsonUtil helpers.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Track implements MakeJSONObject, ToJson {

    public Asset asset;

    public String id;

    public long timestamp = 0;

    /**
     * product
     * 包含产品名称和产品版本。
     */
    public Product product;

    /**
     * location：
     * 一次观测结果，包含可能不同来源的多个位置（GNSS/semantic/…）。
     */
    public LocationInfo location;

    public List<BlueToothObservation> blueToothObservations;

    public List<SensorData> sensorDatas;

    public List<Event> event;

    /**
     * The timestamp key gets the clock time at the moment of the call rather than the timestamp
     * field, so two calls give different values; blueToothObservations is not written, and the
     * event list goes out under the key "events".
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("asset", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(asset));
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("timestamp", System.currentTimeMillis());
            jsonObject.putOpt("product", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(product));
            jsonObject.putOpt("location", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(location));
            jsonObject.putOpt("events", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(event));
            jsonObject.putOpt("sensorDatas", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(sensorDatas));

        } catch (JSONException e) {
            // ignore
        }

        return jsonObject;
    }

    @Override
    public String toJsonString() {
        return makeJSONObject().toString();
    }
}
