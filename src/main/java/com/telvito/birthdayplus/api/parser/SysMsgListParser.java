/*
 * Parses a top-level JSON array of system messages into a SysMsgListResp, one SysMessage per
 * element, in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.SysMsgListResp;
import com.telvito.birthdayplus.entity.SysMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息列表解析器
 *
 */

public class SysMsgListParser extends ResponseParser<SysMsgListResp> {

    @Override
    public SysMsgListResp parse(String res) throws JSONException {
        JSONArray arr = new JSONArray(res);
        SysMsgListResp resp = new SysMsgListResp();
        // The array length is read once, before the loop starts.
        for (int i = 0, len = arr.length(); i < len; i++) {
            JSONObject obj = arr.optJSONObject(i);
            SysMessage message = new SysMessage();
            message.setId(obj.optString("id"));
            message.setTitle(obj.optString("title"));
            // add_time is read as a long and defaults to 0 when absent.
            message.setTime(obj.optLong("add_time", 0));
            message.setContent(obj.optString("content"));
            message.setPic(obj.optString("pic"));
            // The "uri" field is stored as the message link.
            message.setLink(obj.optString("uri"));
            resp.addMessage(message);
        }
        return resp;
    }
}
