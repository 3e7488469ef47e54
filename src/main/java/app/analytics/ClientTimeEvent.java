/*
 * Holds the client-time event and a larger device-info stamp. toJson wraps clientTime in the
 * type-1 envelope, the same way the other events build theirs. completeDeviceInfo copies most
 * DeviceProfile values read from StatManager into a JSON object the caller supplies. Its keys
 * include the five that BaseEvent.completeForUpload adds.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.constant.StaticCache;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.Logger;
import statistics.StatManager;

public class ClientTimeEvent extends BaseEvent {
	public String clientTime = "";

	public ClientTimeEvent() {
		super(TYPE_TIME);
	}

	/**
	 * Writes into res in place and returns it. A JSONException stops the copying silently, leaving
	 * the keys already written. The Context is used only as a null check in the afid branch.
	 */
	public static JSONObject completeDeviceInfo(JSONObject res, Context c) {
		Logger.logInfo("completeJSONObjectForUpload");
		DeviceProfile devInfo = StatManager.getInstance().getDeviceInfo(null);
		try {
			res.put("udid", devInfo.getUdid());
			res.put("product_key", devInfo.getProductKey());
			res.put("channel_id", devInfo.getChannelId());
			res.put("os_version", devInfo.getOsVersion());
			res.put("version_code", devInfo.getVersionCode());
			res.put("version_name", devInfo.getVersionName());
			res.put("language", devInfo.getLanguage());
			res.put("resolution", devInfo.getResolution());
			res.put("device_name", devInfo.getDeviceName());
			res.put("model_name", devInfo.getModelName());
			// When the profile's IMEI is empty, the oaid value cached in StaticCache goes out
			// under the same "imei" key.
			if (devInfo.getImei().isEmpty()) {
				res.put("imei", StaticCache.oaid);
			} else {
				res.put("imei", devInfo.getImei());
			}
			res.put("imsi", devInfo.getImsi());
			res.put("material", devInfo.getMaterial());
			res.put("have_gps", devInfo.getHaveGps());
			res.put("have_wifi", devInfo.getHaveWifi());
			res.put("wifi_mac", devInfo.getWifiMac());
			res.put("latitude", devInfo.getLatitude());
			res.put("longitude", devInfo.getLongitude());
			res.put("mccmnc", devInfo.getMccmnc());
			res.put("network", devInfo.getNetwork());
			res.put("device_token", devInfo.getDeviceToken());
			res.put("is_root", devInfo.getIsRoot());
			// The boolean is sent as the string "1" or "0", not as a JSON boolean.
			res.put("first_boot",
					devInfo.isFirstBoot() ? "1" : "0" );
			res.put("birth_year", devInfo.getBirthYear());
			res.put("birth_month", devInfo.getBirthMonth());
			res.put("birth_day", devInfo.getBirthDay());
			res.put("birth_islunar", devInfo.getBirthIsLunar());
			res.put("gender", devInfo.getGender());
			res.put("userid", devInfo.getUserId());
			res.put("birthcnt", devInfo.getBirthCount());
			res.put("cityId", devInfo.getCityId());
			// An empty or null afid is written as "" only when c is non-null. With a null context
			// the "afid" key is left out entirely.
			if(TextUtils.isEmpty(devInfo.getAfid())){
				if(c != null){
					res.put("afid","");
				}
			}else{
				res.put("afid", devInfo.getAfid());
			}
		} catch (JSONException e) {
		}
		return res;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("client_time", clientTime);

			json.put(BaseEvent.JSON_TYPE, getType());
			json.put(BaseEvent.JSON_DATA, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
