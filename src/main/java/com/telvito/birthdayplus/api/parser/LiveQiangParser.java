/*
 * Parses a JSON body into a LiveQiangEntity. It reads the top-level status, price, time, channel
 * and message, then an optional list of recharge options, an optional list of tip strings and an
 * optional image tab. Each optional part is attached only when its key holds the expected JSON
 * type, and tips must also be non-empty. The raw body is written to the info log first.
 */
package com.telvito.birthdayplus.api.parser;

import android.util.Log;

import com.telvito.birthdayplus.entity.LiveQiangEntity;
import com.telvito.birthdayplus.entity.VoiceConnectedEntity;
import com.telvito.birthdayplus.entity.VoicePrepareEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveQiangParser extends ResponseParser<LiveQiangEntity> {
    @Override
    public LiveQiangEntity parse(String s) throws JSONException {
        Log.i("LiveQiangParser", s);
        JSONObject o = new JSONObject(s);
        LiveQiangEntity r = new LiveQiangEntity();
        r.setStatus(o.optString("status"));
        r.setPrice(o.optInt("price"));
        r.setTime(o.optInt("time"));
        r.setChannel(o.optString("channel"));
        r.setMsg(o.optString("msg"));

        JSONArray array = o.optJSONArray("tips");
        JSONArray jsonConfig = o.optJSONArray("recharge_config");
        // Any array sets the recharge list, even an empty one. A missing or non-array key skips
        // it.
        if (jsonConfig != null) {
            ArrayList<VoiceConnectedEntity.Config> configs = new ArrayList<>();
            for (int i = 0; i < jsonConfig.length(); i++) {
                VoiceConnectedEntity.Config config = new VoiceConnectedEntity.Config();
                JSONObject object = jsonConfig.optJSONObject(i);
                // An element that is not an object still adds a blank Config, so the list length
                // and positions always match the JSON array.
                if (object != null) {
                    // Flags use 1 as true. Any other value, including a missing key, reads as
                    // false.
                    config.setDefault(object.optInt("default") == 1);
                    config.setNum(object.optInt("num"));
                    config.setTip(object.optString("tip"));
                    config.setReward(object.optInt("is_reward") == 1);
                    config.setBackgroundUrl(object.optString("background_url"));
                    config.setDiamondsPrice(object.optInt("diamonds_price"));
                }
                configs.add(config);
            }
            r.setRechargeConfig(configs);
        }
        // Tips are set only for a non-empty array. optString turns non-string elements into text.
        if (array != null && array.length() > 0) {
            List<String> strings = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                strings.add(array.optString(i));
            }
            r.setTips(strings);
        }
        JSONObject imgTabJson = o.optJSONObject("img_tab");
        if (imgTabJson != null) {
            VoicePrepareEntity.ImageTab tab = new VoicePrepareEntity.ImageTab();
            tab.setImg(imgTabJson.optString("img"));
            tab.setUri(imgTabJson.optString("uri"));
            // optDouble gives NaN, not 0, when asp_ratio is missing or not numeric.
            tab.setAspRatio(imgTabJson.optDouble("asp_ratio"));
            r.setImgTab(tab);
        }

        return r;
    }
}
