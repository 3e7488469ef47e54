/*
 * Holds one statistics log entry and serializes it to JSON. Callers fill the public name, time,
 * category and params fields, as logShare in WXEntryActivity does; toJson wraps them in an object
 * with type and data keys. City code, device udid and current user uid are read from
 * application-wide objects when toJson runs, not stored in the entry.
 */
package com.telvito.statistics.entity;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import statistics.StatManager;

import app.analytics.BaseEvent;

/**
 * 日志统计
 */
public class ElogData extends BaseEvent implements Serializable {
	public ElogData() {
		super(6);
	}

	public String name = "";
	public String time = "";
	public String category = "";
	/**
	 * Optional extra key/value pairs; public, so may be replaced or set to null, which toJson
	 * tolerates.
	 */
	public HashMap<String, String> params = new HashMap<String, String>();

	@Override
	public JSONObject toJson() {

		JSONObject event = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("name", this.name);
			data.put("time", this.time);
			data.put("category", this.category);
			// City, udid and uid are fetched at serialization time, so they reflect the app's
			// state when toJson is called, not when the entry was created.
			data.put("city_id", AppUtils2.getCityInfo(MyApplication.getInstance().getApplicationContext()).getCode());
			data.put("p", "1002");
			data.put("udid", StatManager.getInstance()
					.getDeviceInfo(MyApplication.getInstance().getApplicationContext())
					.getUdid());
			data.put("uid", MyApplication.getInstance().getCurrentUser().getUid());

			// params is added as a nested object only when present and non-empty; a failing single
			// put is skipped and the others kept.
			if (this.params != null && this.params.size() != 0) {
				Iterator<String> iter = this.params.keySet().iterator();
				JSONObject paramObj = new JSONObject();
				String k;
				while (iter.hasNext()) {
					k = iter.next();
					String value = this.params.get(k);
					try {
						paramObj.put(k, value);
					} catch (Exception e) {

					}
				}
				data.put("params", paramObj);
			}

			// type and data are added last, so if an earlier put throws JSONException the printed
			// stack trace is all that happens and an empty object is returned.
			event.put("type", getType());
			event.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return event;
	}
}
