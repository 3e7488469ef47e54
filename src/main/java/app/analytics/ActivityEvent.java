/*
 * Holds one activity event as public string fields plus a count, acc, that starts at 1. toJson
 * puts every field into a data object inside the type-tagged envelope.
 */
package app.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEvent extends BaseEvent {
	public String activity = "";
	public String identifier = "";
	public String label = "";
	public String label2 = "";
	public String time = "";
	public int acc = 1;

	public ActivityEvent() {
		super(TYPE_ACTIVITY);
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("activity", activity);
			data.put("identifier", identifier);
			data.put("label", label);
			data.put("label2", label2);
			data.put("time", time);
			data.put("acc", acc);
			// Produces {"type": 3, "data": {...}}. On a JSONException the stack trace is printed
			// and the keys written so far are returned.
			json.put(BaseEvent.JSON_TYPE, getType());
			json.put(BaseEvent.JSON_DATA, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
