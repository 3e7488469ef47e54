package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.MomentResp;

import java.util.ArrayList;

import app.forum.MomentShareData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瞬息的数据解析器
 *
 */
public class MomentParser extends ResponseParser<MomentResp> {

    /**
     * Builds one group from one keyed JSON object. The group key is copied onto every item, so
     * each item still knows its group after the lists are flattened. The fields go to the
     * MomentResp / MomentShareData members that BirthMovementModule reads: group key in time,
     * label in content, items in images; on an item the key in shortUrl, avatar in shareTitle,
     * cake uri in createTime, the rest as MomentParser2 stores them.
     */
    private MomentResp parseMomentGroup(String key, JSONObject dataObj) {
        MomentResp resp = new MomentResp();
        resp.setTime(key);
        String label = dataObj.optString("label");
        resp.setContent(label);

        // A missing, non-array or empty "content" leaves the group's item list unset rather than
        // set to an empty list.
        if (dataObj.has("content")) {
            JSONArray data = dataObj.optJSONArray("content");
            if (data != null && data.length() > 0) {
                ArrayList<MomentShareData> shareList = new ArrayList<MomentShareData>();
                for (int i = 0; i < data.length(); i++) {
                    MomentShareData shareData = new MomentShareData();
                    JSONObject jObj = data.optJSONObject(i);
                    shareData.setShortUrl(key);
                    // optString gives "" and optInt gives 0 for absent fields, so partial items
                    // still parse without throwing.
                    shareData.setAvatarUrl(jObj.optString("type"));
                    shareData.setCoverUrl(jObj.optString("uuid"));
                    shareData.setTagLine(jObj.optString("name"));
                    shareData.setShareType(jObj.optInt("gender"));
                    shareData.setShareTitle(jObj.optString("avatar"));
                    shareData.setShareContent(jObj.optString("dayLabel"));
                    shareData.setShareUrl(jObj.optString("textLabel"));
                    shareData.setCommentCount(jObj.optInt("nextAge"));
                    shareData.setLocation(jObj.optString("zodiacName"));
                    shareData.setMomentId(jObj.optString("astroName"));
                    shareData.setWebsiteTitle(jObj.optString("unionId"));
                    shareData.setLikeCount(jObj.optInt("days"));
                    shareData.setContent(jObj.optString("wishUri"));
                    shareData.setCreateTime(jObj.optString("cakeUri"));
                    shareList.add(shareData);
                }
                resp.setImages(shareList);
            }
        }
        return resp;
    }

    /**
     * Groups are added in a fixed order, "today" before "upcoming", and only if present. The
     * result list can therefore hold zero, one or two groups.
     */
    @Override
    public MomentResp parse(String response) throws JSONException {
        MomentResp resp = new MomentResp();
        // Malformed JSON text throws JSONException from here to the caller.
        JSONObject dataObj = new JSONObject(response);
        ArrayList<MomentResp> groupList = new ArrayList<MomentResp>();

        if (dataObj.has("today")) {
            MomentResp todayData = parseMomentGroup("today",
                    dataObj.optJSONObject("today"));
            groupList.add(todayData);
        }
        if (dataObj.has("upcoming")) {
            MomentResp upcomingData = parseMomentGroup("upcoming",
                    dataObj.optJSONObject("upcoming"));
            groupList.add(upcomingData);
        }
        resp.setReplies(groupList);
        return resp;
    }
}
