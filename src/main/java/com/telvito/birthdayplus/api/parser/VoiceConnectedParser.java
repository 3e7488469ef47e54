/*
 * Reads the result of a voice connection: status, message, time, a recharge flag, recharge
 * options, recharge rewards and a list of tip strings.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.VoiceConnectedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音连接
 * 
 */
public class VoiceConnectedParser extends ResponseParser<VoiceConnectedEntity> {

	@Override
	public VoiceConnectedEntity parse(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		VoiceConnectedEntity result = new VoiceConnectedEntity();
		result.setStatus(json.optInt("status"));
		result.setMsg(json.optString("msg"));
		result.setTime(json.optInt("time"));
		// A missing show_recharge yields -1, so absence differs from an explicit 0.
		result.setShowRecharge(json.optInt("show_recharge",-1));

		JSONArray tips = json.optJSONArray("tips");
		JSONArray recharge_config = json.optJSONArray("recharge_config");
		if (recharge_config != null) {
			ArrayList<VoiceConnectedEntity.Config> rechargeConfigs = new ArrayList<>();
			for (int i = 0; i < recharge_config.length(); i++) {
				VoiceConnectedEntity.Config config = new VoiceConnectedEntity.Config();
				JSONObject config_json = recharge_config.optJSONObject(i);
				// A non-object element still adds a default Config, so list positions match the
				// array's positions.
				if (config_json != null) {
					// default and is_reward count as true only when they equal 1.
					config.setDefault(config_json.optInt("default") == 1);
					config.setNum(config_json.optInt("num"));
					config.setTip(config_json.optString("tip"));
					config.setReward(config_json.optInt("is_reward") == 1);
					config.setBackgroundUrl(config_json.optString("background_url"));
				}
				rechargeConfigs.add(config);
			}
			result.setRechargeConfigs(rechargeConfigs);
		}
		JSONArray recharge_reward = json.optJSONArray("recharge_reward");
		if (recharge_reward != null) {
			// Reward parsing is delegated to VoiceConnectedEntity.parseRechargeRewards, the same
			// helper VoicePrepareParser uses.
			result.setRechargeRewards(VoiceConnectedEntity.parseRechargeRewards(recharge_reward));
		}
		// Tips are set only when the array has at least one element.
		if (tips != null && tips.length() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < tips.length(); i++) {
				list.add(tips.optString(i));
			}
			result.setTips(list);
		}
		return result;
	}

}
