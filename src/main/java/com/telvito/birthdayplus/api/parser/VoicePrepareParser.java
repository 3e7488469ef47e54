/*
 * Reads a voice-call preparation response: channel, tokens, the im_uri and to_im_uri values, rtc,
 * wallet time and consumption display fields, then recharge options, rewards, tips and an optional
 * image tab. Recharge options reuse VoiceConnectedEntity.Config, and rewards reuse
 * VoiceConnectedEntity.parseRechargeRewards, so this parser fills the same types from the same
 * keys as VoiceConnectedParser. diamonds_price is read only here.
 */
package com.telvito.birthdayplus.api.parser;

import android.util.Log;

import com.telvito.birthdayplus.entity.VoiceConnectedEntity;
import com.telvito.birthdayplus.entity.VoicePrepareEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音预接听
 *
 */
public class VoicePrepareParser extends ResponseParser<VoicePrepareEntity> {

    @Override
    public VoicePrepareEntity parse(String data) throws JSONException {
        // The log line is written before parsing, so it appears even when the input is not valid
        // JSON.
        Log.i("===v====", "===f11===");
        JSONObject json = new JSONObject(data);
        VoicePrepareEntity result = new VoicePrepareEntity();
        result.setStatus(json.optInt("status"));
        result.setChannel(json.optString("channel"));
        result.setMsg(json.optString("msg"));
        result.setToken(json.optString("token"));
        result.setToToken(json.optString("to_token"));
        result.setToImUri(json.optString("to_im_uri"));
        result.setImUri(json.optString("im_uri"));
        result.setRtc(json.optString("rtc"));
        // Integer fields default to 0 when absent.
        result.setWalletTime(json.optInt("wallet_time"));

        result.setAllConsumptionImg(json.optString("all_consumption_img"));
        result.setUserConsumptionLevel(json.optInt("user_consumption_level"));

        // tips is read here but converted only after the recharge fields.
        JSONArray tips = json.optJSONArray("tips");
        JSONArray recharge_config = json.optJSONArray("recharge_config");
        if (recharge_config != null) {
            ArrayList<VoiceConnectedEntity.Config> rechargeConfigs = new ArrayList<>();
            for (int i = 0; i < recharge_config.length(); i++) {
                VoiceConnectedEntity.Config config = new VoiceConnectedEntity.Config();
                JSONObject config_json = recharge_config.optJSONObject(i);
                // Non-object elements still add a default Config, which keeps list positions
                // aligned with the array.
                if (config_json != null) {
                    // default and is_reward are true only when they equal 1.
                    config.setDefault(config_json.optInt("default") == 1);
                    config.setNum(config_json.optInt("num"));
                    config.setTip(config_json.optString("tip"));
                    config.setReward(config_json.optInt("is_reward") == 1);
                    config.setBackgroundUrl(config_json.optString("background_url"));
                    config.setDiamondsPrice(config_json.optInt("diamonds_price"));
                }
                rechargeConfigs.add(config);
            }
            result.setRechargeConfigs(rechargeConfigs);
        }
        JSONArray recharge_reward = json.optJSONArray("recharge_reward");
        if (recharge_reward != null) {
            result.setRechargeRewards(VoiceConnectedEntity.parseRechargeRewards(recharge_reward));
        }

        // An empty or missing tips array leaves tips unset.
        if (tips != null && tips.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < tips.length(); i++) {
                list.add(tips.optString(i));
            }
            result.setTips(list);
        }

        JSONObject img_tab = json.optJSONObject("img_tab");
        // The image tab is set only when img_tab is an object.
        if (img_tab != null) {
            VoicePrepareEntity.ImageTab imageTab = new VoicePrepareEntity.ImageTab();
            imageTab.setImg(img_tab.optString("img"));
            imageTab.setUri(img_tab.optString("uri"));
            // asp_ratio is used as sent, with no division, and a missing key gives NaN from
            // optDouble.
            imageTab.setAspRatio(img_tab.optDouble("asp_ratio"));
            result.setImageTab(imageTab);
        }
        return result;
    }
}
