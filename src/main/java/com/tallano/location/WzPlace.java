package com.tallano.location;

import org.json.JSONObject;

/**
 * A place of a location result (main place, sub place, bounding area or a nearby place): id,
 * name, first category and type. Missing text values are "".
 */
public class WzPlace {
    private final String id;
    private final String name;
    private final int categoryId;
    private final String categoryName;
    private final String type;

    public WzPlace(String id, String name, int categoryId, String categoryName, String type) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.categoryId = categoryId;
        this.categoryName = categoryName == null ? "" : categoryName;
        this.type = type == null ? "" : type;
    }

    /**
     * From the saved JSON of a place: id, name, type, and the category either as
     * categoryId/categoryName or as a "category" object with id and name.
     */
    public WzPlace(JSONObject json) {
        this(json.optString("id"), json.optString("name"),
                json.has("categoryId") ? json.optInt("categoryId")
                        : (json.optJSONObject("category") != null ? json.optJSONObject("category").optInt("id") : 0),
                json.has("categoryName") ? json.optString("categoryName")
                        : (json.optJSONObject("category") != null ? json.optJSONObject("category").optString("name") : ""),
                json.optString("type"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getType() {
        return type;
    }
}
