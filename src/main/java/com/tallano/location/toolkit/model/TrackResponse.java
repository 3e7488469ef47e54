/*
 * Holds a tracking service reply: id, position source, tags, events and a location result with
 * address, position, place and nearby places. The JSON constructor walks the reply object by
 * object, building Address, Position and Place through their own constructors and filling tags,
 * events and nearby places by hand. How the place is stored depends on the global serviceMode
 * option read at parse time. makeJSONObject writes source at the top level, which the JSON
 * constructor does not read back.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;
import com.tallano.location.toolkit.utils.OptionHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackResponse implements MakeJSONObject, Serializable {
    public String id;
    public String source;
    public List<Tag> tags;
    public List<Event> events;
    public LocationResponse location;

    public TrackResponse(String id) {
        this.id = id;
    }

    /**
     * putOpt omits a key whose value is null, so an unset id or source is left out of the JSON.
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("source", source);
            jsonObject.putOpt("tags", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(tags));
            jsonObject.putOpt("events", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(events));
            jsonObject.putOpt("location", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(location));

        } catch (JSONException e) {
            // ignore
        }

        return jsonObject;
    }


    public String toJsonString() {
        return makeJSONObject().toString();
    }

    /**
     * A null object leaves every field null. id becomes the empty string when absent, and lists
     * are created only for non-empty arrays, so an empty array leaves tags, events or nearbyPlaces
     * null.
     */
    public TrackResponse(JSONObject jsonObject, String posSource) {
        if (jsonObject == null)
            return;

        id = jsonObject.optString("id");

        // location
        JSONObject jsonLocation = jsonObject.optJSONObject("location");
        if (jsonLocation != null) {
            location = new LocationResponse();
            // address
            JSONObject jsonAddress = jsonLocation.optJSONObject("address");
            if (jsonAddress != null) {
                location.address = new Address(jsonAddress);
            }

            // position
            location.timestamp = jsonLocation.optLong("timestamp");

            JSONObject jsonPosition = jsonLocation.optJSONObject("position");
            if (jsonPosition != null) {
                location.position = new Position(jsonPosition);
                // source comes from the position object, not from the reply's top level, and stays
                // null when there is no position.
                source = jsonPosition.optString("source");
            }

            // place
            JSONObject jsonPlace = jsonLocation.optJSONObject("place");
            if (jsonPlace != null) {

                Place place = new Place(jsonPlace);

                // serviceMode为1时，拆分父子节点
                if (OptionHolder.getInstance().getOption().serviceMode == 1) {
                    Place parent = place.parent;
                    if (parent != null) {
                        location.main = parent;
                        location.sub = place;
                    } else {
                        location.main = place;
                        location.sub = null;
                    }

                } else {
                    location.place = place;
                }
            }

            // nearbyPlaces
            JSONArray jsonNearbyPlaces = jsonLocation.optJSONArray("nearbyPlaces");
            if (jsonNearbyPlaces != null && jsonNearbyPlaces.length() > 0) {
                location.nearbyPlaces = new ArrayList<>();
                for (int index = 0; index < jsonNearbyPlaces.length(); index++) {

                    // The try covers the whole entry, so an element that is not an object, or a
                    // category inside it that is not one, drops just that nearby place and the
                    // loop goes on.
                    try {
                        JSONObject jsonId = (JSONObject) jsonNearbyPlaces.opt(index);
                        if (jsonId != null) {
                            NearbyPlace nearbyPlace = new NearbyPlace();
                            nearbyPlace.name = jsonId.optString("name");
                            nearbyPlace.type = jsonId.optString("type");

                            JSONArray jsonCategoryPlaces = jsonId.optJSONArray("categories");
                            if (jsonCategoryPlaces != null && jsonCategoryPlaces.length() > 0) {
                                nearbyPlace.categories = new ArrayList<>();
                                for (int i = 0; i < jsonCategoryPlaces.length(); i++) {
                                    JSONObject jsonCategoryPlaceId = (JSONObject) jsonCategoryPlaces.opt(i);
                                    if (jsonCategoryPlaceId != null) {
                                        Category category = new Category();
                                        // A category without an id gets 0.
                                        category.id = jsonCategoryPlaceId.optInt("id", 0);
                                        category.name = jsonCategoryPlaceId.optString("name");
                                        nearbyPlace.categories.add(category);
                                    }
                                }
                            }

                            JSONObject jsonDistance = jsonId.optJSONObject("distance");
                            if (jsonDistance != null) {
                                // optDouble without a default yields NaN when "line" is missing,
                                // so a distance object lacking it gives a distance of NaN.
                                nearbyPlace.distance = jsonDistance.optDouble("line");
                            }

                            location.nearbyPlaces.add(nearbyPlace);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // tags
        JSONArray jsonTags = jsonObject.optJSONArray("tags");
        if (jsonTags != null && jsonTags.length() > 0) {
            tags = new ArrayList<>();
            for (int index = 0; index < jsonTags.length(); index++) {
                // The tag and event loops have no try, so an element that is not a JSON object
                // throws ClassCastException out of the constructor.
                JSONObject jsonId = (JSONObject) jsonTags.opt(index);
                if (jsonId != null) {
                    Tag tag = new Tag(jsonId.optString("id"), jsonId.optString("name"));
                    tags.add(tag);
                }
            }
        }

        // events
        JSONArray jsonEvent = jsonObject.optJSONArray("events");
        if (jsonEvent != null && jsonEvent.length() > 0) {
            events = new ArrayList<>();
            for (int index = 0; index < jsonEvent.length(); index++) {
                JSONObject jsonId = (JSONObject) jsonEvent.opt(index);
                if (jsonId != null) {
                    Event event = new Event();
                    event.id = jsonId.optString("id");
                    event.name = jsonId.optString("name");
                    event.type = jsonId.optString("type");
                    // Missing times become 0 through optLong.
                    event.timestamp = jsonId.optLong("timestamp");
                    event.startTime = jsonId.optLong("startTime");
                    event.endTime = jsonId.optLong("endTime");
                    events.add(event);
                }
            }
        }
    }
}
