/*
 * Records one session: its id, start and end as both strings and milliseconds, and its activities
 * as a single string. toJson wraps these in the type-2 envelope, and logSession writes the id and
 * times to the log.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.Logger;

public class SessionEvent extends BaseEvent {
	public String	sessionId		= "";
	public String	startTime		= "";
	public long		startMillis		= 0;
	public String	endTime			= "";
	public long		endMillis		= 0;
	public String	activities		= "";

	public SessionEvent() {
		super(TYPE_SESSION);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("session_id", sessionId);
			data.put("start_time", startTime);
			data.put("activities", activities);
			data.put("end_time", endTime);
			// The duration is derived only once endMillis is set. Start 1000 and end 4500 give
			// 3500, while an open session with endMillis 0 reports 0 rather than a negative value.
			data.put(
					"duration_ms",
					(int) (endMillis != 0 ? endMillis - startMillis : 0));

			json.put(BaseEvent.JSON_TYPE, getType());
			json.put(BaseEvent.JSON_DATA, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void logSession() {

		Logger.logInfo("id:" +sessionId + "start" + startTime + " end:" +endTime );

	}
}
