/*
 * Builds a StrategyNewEntity from a guide list reply. It reads an optional "more" link, a stick
 * flag, a weight and an optional "lists" array of topics. Each topic becomes a ForumTopicEntity
 * with its title, image, uri and id.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ForumTopicEntity;
import com.telvito.birthdayplus.entity.StrategyMoreEntity;
import com.telvito.birthdayplus.entity.StrategyNewEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略列表解析逻辑
 *
 */
public class StrategyNewParser extends ResponseParser<StrategyNewEntity> {

    @Override
    public StrategyNewEntity parse(String res) throws JSONException {
        StrategyNewEntity entity = new StrategyNewEntity();
        JSONObject json = new JSONObject(res);
        // The "more" link is attached only when present as an object.
        JSONObject more = json.optJSONObject("more");
        if (more != null) {
            StrategyMoreEntity moreEntity = new StrategyMoreEntity();
            moreEntity.setTitle(more.optString("title"));
            moreEntity.setUri(more.optString("uri"));
            entity.setMore(moreEntity);
        }
        // Only an is_stick value of 1 marks the entry as stuck; a missing field gives false.
        entity.setStick(json.optInt("is_stick") == 1);
        entity.setWeight(json.optInt("weight"));
        JSONArray array = json.optJSONArray("lists");
        // Topics are set only when "lists" is an array, and they keep its order.
        if (array != null) {
            List<ForumTopicEntity> lists = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                ForumTopicEntity forumTopicEntity = new ForumTopicEntity();
                forumTopicEntity.setTitle(object.optString("title"));
                forumTopicEntity.setImage(object.optString("image"));
                forumTopicEntity.setUri(object.optString("uri"));
                // The topic id is read as a string, so a numeric id arrives in text form.
                forumTopicEntity.setId(object.optString("id"));
                lists.add(forumTopicEntity);
            }
            entity.setTopics(lists);
        }
        return entity;
    }
}
