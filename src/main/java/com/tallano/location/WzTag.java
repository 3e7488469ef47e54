package com.tallano.location;

import org.json.JSONObject;

/**
 * A tag of a location result, as the client sees it: id and name.
 */
public class WzTag {
    private final String id;
    private final String name;

    public WzTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * From the saved form {"id": .., "name": ..}; missing keys give "".
     */
    public WzTag(JSONObject json) {
        this(json.optString("id"), json.optString("name"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
