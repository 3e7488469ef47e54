package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * 被关注者小概览信息
 */
public class CareUserInfo implements Serializable {
    /** The cared person's local id in the birthday book. */
    private long localId;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /** The cared persons of a list answer, each read from its "localId" ("local_id" too). */
    public static java.util.ArrayList<CareUserInfo> parseList(org.json.JSONArray array) {
        java.util.ArrayList<CareUserInfo> list = new java.util.ArrayList<CareUserInfo>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            org.json.JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            CareUserInfo info = new CareUserInfo();
            info.setLocalId(obj.has("localId") ? obj.optLong("localId") : obj.optLong("local_id"));
            list.add(info);
        }
        return list;
    }
}
