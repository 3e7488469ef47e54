/*
 * Represents one geofence detection: which fence it concerns, whether the device entered, stayed
 * inside or left, and an online/offline tag. It is built from JSON where "detection" holds enter,
 * inside or exit, and makeJSONObject writes the same strings back. toBase64 and fromBase64 carry
 * it as a Base64 string of its Java-serialized form.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;
import android.util.Base64;

import com.tallano.location.toolkit.utils.SerializableUtils;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceEvent implements MakeJSONObject, Serializable {
    public GeoFence fence;
    public GeoFenceEventType type;
    public GeoFenceTag tag;

    /**
     * Throws JSONException when the text is not a valid JSON object.
     */
    public GeoFenceEvent(String in) throws JSONException {
        this(new JSONObject(in));
    }

    public static GeoFenceEvent fromBase64(String base64) {
        // Flag 0 is the default Base64 mode, the same flag toBase64 uses, so the two round-trip.
        byte[] bytes = Base64.decode(base64, 0);
        return SerializableUtils.getFromSerializableBytes(bytes, GeoFenceEvent.class);
    }

    public GeoFenceEvent(JSONObject jsonObject) {
        // Only the fence id and name are read here, and the other fence fields stay null. A
        // missing "geofence" object leaves fence null.
        JSONObject fenceObj = jsonObject.optJSONObject("geofence");
        if (fenceObj != null) {
            fence = new GeoFence();
            fence.id = fenceObj.optString("id");
            fence.name = fenceObj.optString("name");
        }
        // optString yields an empty string for a missing key, so the switch never sees null. An
        // unrecognised or missing detection leaves type null.
        switch (jsonObject.optString("detection")) {
            case "enter":
                type = GeoFenceEventType.ENTER;
                break;
            case "inside":
                type = GeoFenceEventType.STAY;
                break;
            case "exit":
                type = GeoFenceEventType.OUT;
                break;
        }
        String tagValue = jsonObject.optString("tag");
        if (!TextUtils.isEmpty(tagValue)) {
            switch (tagValue) {
                case "online":
                    tag = GeoFenceTag.ONLINE;
                    break;
                case "offline":
                    tag = GeoFenceTag.OFFLINE;
                    break;
            }
        }
    }

    public GeoFenceEvent() {
    }

    /**
     * Uses the same detection mapping as the single-argument constructor. It also copies tenant,
     * application and validTime into the fence, and takes the tag from the caller instead of the
     * JSON.
     */
    public GeoFenceEvent(JSONObject jsonObject, GeoFenceTag tag) {
        JSONObject fenceObj = jsonObject.optJSONObject("geofence");
        if (fenceObj != null) {
            this.fence = new GeoFence();
            this.fence.id = fenceObj.optString("id");
            this.fence.name = fenceObj.optString("name");
            this.fence.tenant = fenceObj.optString("tenant");
            this.fence.application = fenceObj.optString("application");
            this.fence.validTime = fenceObj.optString("validTime");
        }
        switch (jsonObject.optString("detection")) {
            case "enter":
                this.type = GeoFenceEventType.ENTER;
                break;
            case "inside":
                this.type = GeoFenceEventType.STAY;
                break;
            case "exit":
                this.type = GeoFenceEventType.OUT;
                break;
        }
        this.tag = tag;
    }


    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null fence throws NullPointerException here, which the broad catch turns into a
            // null result. A null type or tag just leaves that key out.
            jsonObject.put("geofence", fence.makeJSONObject());
            // detection enum{enter,inside,exit}
            if (type != null) switch (type) {
                case ENTER:
                    jsonObject.put("detection", "enter");
                    break;
                case STAY:
                    jsonObject.put("detection", "inside");
                    break;
                case OUT:
                    jsonObject.put("detection", "exit");
                    break;
            }
            if (tag != null) switch (tag) {
                case ONLINE:
                    jsonObject.put("tag", "online");
                    break;
                case OFFLINE:
                    jsonObject.put("tag", "offline");
                    break;
            }
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }

    public String toBase64() {
        String base64 = "";
        byte[] bytes = SerializableUtils.toSerializable(this);
        // Base64 output is plain ASCII, so decoding it with the default charset gives the string.
        // The empty string is returned only when encode yields null.
        bytes = Base64.encode(bytes, 0);
        if (bytes != null) {
            base64 = new String(bytes, Charset.defaultCharset());
        }
        return base64;
    }
}
