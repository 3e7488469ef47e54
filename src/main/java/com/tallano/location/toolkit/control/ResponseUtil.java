/*
 * Parses a JSON server reply into a TrackResponse and, for fast replies, caches the raw text once
 * it parses. The location id used for both is the track's id when the option asks for one,
 * otherwise an empty string.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.Track;
import com.tallano.location.toolkit.model.TrackResponse;
import com.tallano.location.toolkit.utils.CacheUtil;

import org.json.JSONObject;

class ResponseUtil {
    static void handleFastResponse(String result, LocationOption mOption, Track track, Context context) {

        TrackResponse trackResponse = parseResponse(result, mOption, track);
        // The cache is only written after a successful parse, so an unparseable reply is never
        // passed to it.
        if (trackResponse != null) {
            //快速返回结果也需要做缓存
            CacheUtil.cacheLastFastLocation(result, mOption.isNeedLocationid ? track.id : "", context);
        }

    }

    public static TrackResponse parseResponse(String result, LocationOption mOption, Track track) {
        // Any exception, including JSON syntax errors or a null option or track, yields null
        // instead of propagating.
        try {
            return new TrackResponse(new JSONObject(result),
                    mOption.isNeedLocationid ? track.id : "");
        } catch (Exception e) {

        }
        return null;
    }
}
