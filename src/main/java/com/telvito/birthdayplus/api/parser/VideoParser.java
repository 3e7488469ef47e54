/*
 * Turns the "items" array of a video list response into BannerInfo objects. The image URL is
 * stored as the title, the title as the subtitle and the uri as the button text.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.VideoResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.BannerInfo;

public class VideoParser
        extends ResponseParser<VideoResp> {
    @Override
    public VideoResp parse(String data) throws JSONException {
        VideoResp resp = new VideoResp();
        JSONObject rj = new JSONObject(data);
        // An empty array still produces an empty list. Without "items", setVideos is not called.
        if (rj.has("items")) {
            JSONArray videos = rj.optJSONArray("items");
            ArrayList<BannerInfo> infos = new ArrayList<>();
            for (int i = 0; i < videos.length(); i++) {
                JSONObject obj = videos.optJSONObject(i);
                BannerInfo info = new BannerInfo();
                info.setTitle(obj.optString("img"));
                // is_new and is_video count as true only when exactly 1, and the results go to
                // visible and enabled.
                info.setVisible(obj.optInt("is_new") == 1);
                info.setSubtitle(obj.optString("title"));
                info.setEnabled(obj.optInt("is_video") == 1);
                info.setButtonText(obj.optString("uri"));
                infos.add(info);
            }
            resp.setVideos(infos);
        }
        return resp;
    }
}
