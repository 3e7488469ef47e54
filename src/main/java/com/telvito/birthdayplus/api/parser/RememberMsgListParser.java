/*
 * Turns a JSON array of message objects into RememberMsgEntity values, added to a
 * RememberMsgEntityListResp in array order.
 */
package com.telvito.birthdayplus.api.parser;

import app.forum.RememberMsgEntity;

import com.telvito.birthdayplus.entity.RememberMsgEntityListResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RememberMsgListParser extends ResponseParser<RememberMsgEntityListResp> {
    @Override
    public RememberMsgEntityListResp parse(String response) throws JSONException {
        RememberMsgEntityListResp resp = new RememberMsgEntityListResp();
        JSONArray array = new JSONArray(response);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, including JSON null, are skipped. The result can
            // therefore hold fewer messages than the array has entries.
            if (obj != null) {
                RememberMsgEntity entity = new RememberMsgEntity();
                entity.setId(obj.optInt("id"));
                entity.setType(obj.optInt("type"));
                entity.setAvatar(obj.optString("avatar"));
                // add_time is read as a long and is 0 when absent.
                entity.setAddTime(obj.optLong("add_time"));
                entity.setStatus(obj.optInt("status"));
                entity.setMsg(obj.optString("msg"));
                resp.addMessage(entity);
            }
        }
        return resp;
    }
}
