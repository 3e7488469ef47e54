/*
 * Parses a list of relations into a RelationsEntity. Each element of "relations" is copied onto a
 * new RelationEntity, and the list keeps array order.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.RelationEntity;
import com.telvito.birthdayplus.api.parser.RelationsEntity;
import com.telvito.birthdayplus.api.parser.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RelationsParser extends ResponseParser<RelationsEntity> {

    @Override
    public RelationsEntity parse(String string) throws JSONException {
        RelationsEntity entity = new RelationsEntity();
        JSONObject item = new JSONObject(string);
        JSONArray relations = item.optJSONArray("relations");
        // When "relations" is absent or not an array, the entity is returned without a relations
        // list.
        if (relations == null) {
            return entity;
        }
        ArrayList<RelationEntity> list = new ArrayList<>();
        // Each element must be a JSON object; otherwise optJSONObject returns null and the next
        // read fails.
        for (int i = 0; i < relations.length(); i++) {
            JSONObject relation = relations.optJSONObject(i);
            RelationEntity relEntity = new RelationEntity();
            relEntity.setPhone(relation.optString("privateProfileUuid"));
            relEntity.setBirthday(relation.optString("name"));
            // The one numeric field is read with optInt and gives 0 when missing; the string
            // fields default to empty.
            relEntity.setAge(relation.optInt("gender"));
            relEntity.setNickname(relation.optString("avatar"));
            relEntity.setRemark(relation.optString("relationUuid"));
            relEntity.setRelationship(relation.optString("relationName"));
            relEntity.setAvatar(relation.optString("relationLabel"));
            list.add(relEntity);
        }
        entity.setRelations(list);
        return entity;
    }
}
