/*
 * Converts the "data" array of a response object into a MomentResp whose images list holds one
 * MomentShareData per element. Server keys land on setters whose names differ from them: "id" goes
 * to setStatus, "name" to setTagLine and "avatar" to setShareTitle. The calls below are therefore
 * the reference for where each key ends up.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.adapter.MovementAdapter;
import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.MomentResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.MomentShareData;

class MomentParser extends ResponseParser<MomentResp> {
    @Override
    public MomentResp parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        MomentResp momentResp = new MomentResp();
        // The time is set to MovementAdapter.StyleFamous before the emptiness check, so even a
        // response with no data carries it.
        momentResp.setTime(MovementAdapter.StyleFamous);
        JSONArray array = jsonObject.optJSONArray("data");
        // A missing, non-array or empty "data" returns without calling setImages.
        if (array == null || array.length() == 0) {
            return momentResp;
        }
        ArrayList<MomentShareData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            MomentShareData materialShareInfo = new MomentShareData();
            // Every item gets the fixed avatar URL value "famous" rather than a value from the
            // JSON.
            materialShareInfo.setAvatarUrl("famous");
            materialShareInfo.setStatus(itemJson.optInt("id"));
            materialShareInfo.setTagLine(itemJson.optString("name"));
            materialShareInfo.setShareTitle(itemJson.optString("avatar"));
            materialShareInfo.setWechatTitle(itemJson.optString("big_image"));
            materialShareInfo.showLoading(itemJson.optString("activity_image"));
            materialShareInfo.setLabel(itemJson.optString("birthday"));
            materialShareInfo.setTip(itemJson.optString("description"));
            // A missing "introduction" or "follower_count" falls back to a default,
            // as the other fields do.
            materialShareInfo.setVideoUrl(itemJson.optString("introduction"));
            materialShareInfo.updateProgress(itemJson.optInt("follower_count"));
            materialShareInfo.onSelectIndex(itemJson.optInt("wish_count"));
            list.add(materialShareInfo);
        }
        momentResp.setImages(list);
        return momentResp;
    }
}
