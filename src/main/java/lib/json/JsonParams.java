package lib.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request parameters built as a JSON object; nested JsonParams and JsonArray values are written
 * as JSON. toString gives the JSON text.
 */
public class JsonParams {
    final JSONObject json = new JSONObject();

    public JsonParams put(String name, Object value) throws JsonException {
        Object v = value;
        if (value instanceof JsonParams) {
            v = ((JsonParams) value).json;
        } else if (value instanceof JsonArray) {
            v = ((JsonArray) value).array;
        }
        try {
            json.put(name, v);
        } catch (JSONException e) {
            throw new JsonException("cannot put " + name, e);
        }
        return this;
    }

    public JsonParams putInt(String name, int value) throws JsonException {
        return put(name, value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
