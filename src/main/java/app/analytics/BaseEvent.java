/*
 * Base class for the analytics events. Each subclass passes its type code to the constructor (1
 * for client time, 2 for session, 3 for activity) and builds its own JSON in toJson.
 * completeForUpload adds device identity, read from StatManager, to a JSON object that is already
 * built.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.Logger;
import statistics.StatManager;

public abstract class BaseEvent {
	public static final int TYPE_SESSION = 2;
	public static final int TYPE_TIME = 1;
	public static final int TYPE_ACTIVITY = 3;

	public static final String JSON_TYPE = "type";
	public static final String JSON_DATA = "data";
	private int type;

	public BaseEvent(int type) {
		this.type = type;
	}

	/**
	 * If the json has no int under "type", the exception is swallowed and type stays 0, which
	 * matches none of the three codes.
	 */
	public BaseEvent(JSONObject json) {
		try {
			type = json.getInt(JSON_TYPE);
		} catch (JSONException e) {
		}
	}

	public abstract JSONObject toJson();

	/**
	 * Writes udid, product_key, channel_id, version_code and birthcnt into res itself and returns
	 * that same object, so callers may chain the call or ignore the result.
	 */
	public static JSONObject completeForUpload(JSONObject res) {
		Logger.logInfo("completeJSONObjectForUpload");
		DeviceProfile devInfo = StatManager.getInstance().getDeviceInfo(null);
		try {
			res.put("udid", devInfo.getUdid());
			res.put("product_key", devInfo.getProductKey());
			res.put("channel_id", devInfo.getChannelId());
			res.put("version_code", devInfo.getVersionCode());
			res.put("birthcnt", devInfo.getBirthCount());
		} catch (JSONException e) {
		}
		return res;
	}

	public int getType() {
		return type;
	}
}
