/*
 * Reads the reply to a batch question delete into a DelQuestionBatchResp. It copies the message
 * and status text and, when present, the ids of posts that failed to delete.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.DelQuestionBatchResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量删除问题解析器
 *
 */

public class DelQuestionBatchParser extends ResponseParser<DelQuestionBatchResp> {

    @Override
    public DelQuestionBatchResp parse(String res) throws JSONException {
        DelQuestionBatchResp result = new DelQuestionBatchResp();
        JSONObject json = new JSONObject(res);
        result.setMessage(json.optString("message"));
        // The "status" value is stored through setHint.
        result.setHint(json.optString("status"));
        // Failed ids are read as strings in array order. Numeric ids are turned into their string
        // form by optString.
        if (json.has("fail_post_ids")) {
            ArrayList<String> failLists = new ArrayList<>();
            JSONArray fails = json.optJSONArray("fail_post_ids");
            for (int i = 0; i < fails.length(); i++) {
                failLists.add(fails.optString(i));
            }
            result.setQuestionIds(failLists);
        }
        return result;
    }
}
