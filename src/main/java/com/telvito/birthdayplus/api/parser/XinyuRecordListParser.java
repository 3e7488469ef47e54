/*
 * Reads the three sections of a record-count response, "ask", "chat" and "divination", and stores
 * each section's count in its own nested holder inside the XinyuRecordListResp. The divination
 * section may also carry an "accids" array, which is copied in order into the detail's tags.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.XinyuRecordListResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * xinyu 记录
 */
public class XinyuRecordListParser extends ResponseParser<XinyuRecordListResp> {
    @Override
    public XinyuRecordListResp parse(String response) throws JSONException {
        XinyuRecordListResp s = new XinyuRecordListResp();
        JSONObject j = new JSONObject(response);
        JSONObject ask = j.optJSONObject("ask");
        XinyuRecordListResp.RecordCount askCount = new XinyuRecordListResp.RecordCount();
        askCount.setCount(ask.optInt("count"));
        s.setCount(askCount);

        JSONObject chatObject = j.optJSONObject("chat");
        XinyuRecordListResp.RecordScore score = new XinyuRecordListResp.RecordScore();
        // The chat count is stored as the score value, and the divination count as the detail's
        // total.
        score.setScore(chatObject.optInt("count"));
        s.setScore(score);

        JSONObject div = j.optJSONObject("divination");
        XinyuRecordListResp.RecordDetail detail = new XinyuRecordListResp.RecordDetail();
        detail.setTotal(div.optInt("count"));
        if (div.has("accids")) {
            ArrayList<String> list = new ArrayList<>();
            // getJSONArray throws JSONException when accids is present but is not an array, which
            // ends the parse.
            JSONArray jsonArray = div.getJSONArray("accids");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            detail.setTags(list);
        }
        s.setDetail(detail);

        return s;
    }
}
