package lib.json;

import org.json.JSONArray;

/**
 * A list of values for JsonParams.
 */
public class JsonArray {
    final JSONArray array = new JSONArray();

    public JsonArray add(Object value) {
        array.put(value);
        return this;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
