/*
 * Reads a single topic from the "items" object of a JSON response and returns it as a
 * ForumTopicEntity, or returns null when there is no such object.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ForumTopicEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumTopicParser extends ResponseParser<ForumTopicEntity> {

    @Override
    public ForumTopicEntity parse(String raw) throws JSONException {
        JSONObject jobj = new JSONObject(raw);
        if (jobj.has("items")) {
        	// "items" must hold an object here; an array or any other value makes optJSONObject
        	// return null, and the method falls through to return null.
        	JSONObject item = jobj.optJSONObject("items");
        	if (item != null) {
        		ForumTopicEntity entity = new ForumTopicEntity();
        		entity.setYearMonth(item.optString("post_id"));
        		entity.setIcon(item.optString("icon"));
        		entity.setTitle(item.optString("title"));
        		entity.setImage(item.optString("image"));
        		entity.setUri(item.optString("uri"));
        		entity.setId(item.optString("id"));
        		// Only an is_stick of 1 sets this flag; "weight" is passed on as the position.
        		entity.setHasDayNum(item.optInt("is_stick") == 1);
        		entity.setPosition(item.optInt("weight"));
        		return entity;
        	}
        }

        return null;
    }
}
