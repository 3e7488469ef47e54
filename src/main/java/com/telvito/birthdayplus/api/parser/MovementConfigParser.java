/*
 * Reads a JSON object in which each key names one movement config, creates a MovementConfigEntity
 * per key and splits the entities into two lists by the isOrder flag. Every key is also collected
 * into the tags list, so tags and the two lists together cover the same keys.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MovementConfigResp;
import com.telvito.birthdayplus.entity.MovementConfigEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MovementConfigParser extends ResponseParser<MovementConfigResp> {
    @Override
    public MovementConfigResp parse(String response) throws JSONException {
        MovementConfigResp info = new MovementConfigResp();
        JSONObject json = new JSONObject(response);
        Iterator<String> iterator = json.keys();
        if (iterator != null) {
            ArrayList<MovementConfigEntity> subscribed = new ArrayList<>();
            ArrayList<MovementConfigEntity> unSubscribed = new ArrayList<>();
            ArrayList<String> tags = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                tags.add(key);
                JSONObject data = json.optJSONObject(key);
                MovementConfigEntity entity = new MovementConfigEntity();
                entity.setName(key);
                // isSubscribe goes into the sort order, isOrder into the enabled flag, image into
                // the link URL, and weight into the count.
                entity.setSortOrder(data.optInt("isSubscribe"));
                entity.setEnabled(data.optInt("isOrder") == 1);
                entity.setLinkUrl(data.optString("image"));
                entity.setSubtitle(data.optString("title"));
                entity.setTip(data.optString("subtitle"));
                entity.setCount(data.optInt("weight"));
                entity.setIcon(data.optString("icon"));
                // isOrder equal to 1 sends the entity to the first list; 0, any other value or a
                // missing key sends it to the second.
                if (entity.isEnabled()) {
                    subscribed.add(entity);
                } else {
                    unSubscribed.add(entity);
                }
            }
            // Tags hold all keys in iteration order, both subscribed and not.
            info.setTags(tags);
            info.setFirstMovements(subscribed);
            info.setSecondMovements(unSubscribed);
        }
        return info;
    }
}
