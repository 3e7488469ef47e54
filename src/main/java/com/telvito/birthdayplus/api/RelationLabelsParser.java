/*
 * Parses relation labels into a two-level tree of RelationGroup. Each element of "groups" becomes
 * a parent with its name and label, and the entries in its "items" array become child
 * RelationGroup objects that carry the relation's name and label plus the parent's group name.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.a.RelationGroup;
import com.telvito.birthdayplus.api.parser.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RelationLabelsParser extends ResponseParser<RelationLabels> {

    @Override
    public RelationLabels parse(String data) throws JSONException {
        RelationLabels relationLabels = new RelationLabels();
        JSONObject item = new JSONObject(data);
        JSONArray groups = item.optJSONArray("groups");
        // Without a "groups" array, the result is a RelationLabels with groups unset.
        if (groups == null) {
            return relationLabels;
        }
        ArrayList<RelationGroup> relationGroups = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject object = groups.optJSONObject(i);
            RelationGroup group = new RelationGroup();
            // The group's "name" feeds both title and groupName, so the two always match for a
            // parent.
            group.setTitle(object.optString("name"));
            group.setLabel(object.optString("label"));
            group.setGroupName(object.optString("name"));
            JSONArray items = object.optJSONArray("items");
            // A group without "items" is still added to the list, with its items left unset.
            if (items != null) {
                ArrayList<RelationGroup> items1 = new ArrayList<>();
                for (int j = 0; j < items.length(); j++) {
                    RelationGroup itemGroup = new RelationGroup();
                    JSONObject obj = items.optJSONObject(j);
                    itemGroup.setTitle(obj.optString("relationName"));
                    itemGroup.setLabel(obj.optString("relationLabel"));
                    // Each child copies the parent's group name, so a child under a group named
                    // "Family" gets groupName "Family".
                    itemGroup.setGroupName(group.getGroupName());
                    items1.add(itemGroup);
                }
                group.setItems(items1);
            }
            relationGroups.add(group);
        }

        relationLabels.setGroups(relationGroups);
        return relationLabels;
    }
}
