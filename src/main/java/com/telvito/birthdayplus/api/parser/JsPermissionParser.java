/*
 * Reads a permission response into a JsPermissionEntity. The whole raw JSON string becomes its
 * name and the top-level expirationTime its expiry. Each entry of "methods" becomes a TimedItem
 * whose own expiry falls back to the top-level one.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.JsPermissionEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.TimedItem;

public class JsPermissionParser
        extends ResponseParser<JsPermissionEntity> {
    @Override
    public JsPermissionEntity parse(String data) throws JSONException {
        JsPermissionEntity jsonEntity = new JsPermissionEntity();
        JSONObject root = new JSONObject(data);
        // The name holds the unparsed input text itself, not a field taken from it.
        jsonEntity.setName(data);
        long time = root.optLong("expirationTime");
        jsonEntity.setExpireTime(time);
        JSONArray items = root.optJSONArray("methods");
        if (items != null) {
            ArrayList<TimedItem> infos = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                TimedItem timedItem = new TimedItem();
                timedItem.setTitle(item.optString("name"));
                timedItem.setTime(item.optLong("expirationTime", 0L));
                // 方法未单独设置过期时间时使用整体的过期时间
                if (timedItem.getTime() == 0L) {
                    timedItem.setTime(time);
                }
                // A warnUser of exactly 1 makes the item active. The warnMessage text is stored
                // through setUrl.
                timedItem.setActive(item.optInt("warnUser") == 1);
                timedItem.setUrl(item.optString("warnMessage"));
                infos.add(timedItem);
            }
            jsonEntity.setPermissions(infos);
        }
        return jsonEntity;
    }
}
