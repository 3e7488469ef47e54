/*
 * Converts the "result" array of a JSON response into DiceDetailEntity objects, each carrying a
 * QiniuUploadResp with its image url, width, height and orientation. The details are set only when
 * the "result" key exists; otherwise the response is returned without them.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.DiceDetailResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.DiceDetailEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiceDetailParser extends ResponseParser<DiceDetailResp> {

    @Override
    public DiceDetailResp parse(String response) throws JSONException {
        DiceDetailResp result = new DiceDetailResp();
        JSONObject json = new JSONObject(response);
        if (json.has("result")) {
            ArrayList<DiceDetailEntity> items = new ArrayList<>();
            JSONArray arr = json.optJSONArray("result");
            for (int i = 0; i < arr.length(); i++) {
                DiceDetailEntity info = new DiceDetailEntity();
                JSONObject obj = arr.optJSONObject(i);
                info.setId(obj.optInt("id"));
                // The "type" value is stored as the count.
                info.setCount(obj.optInt("type"));
                info.setName(obj.optString("s_name"));
                info.setContent(obj.optString("content"));
                info.setIcon(obj.optString("icon"));
                QiniuUploadResp sticker = new QiniuUploadResp();
                // The image's tid repeats the entity id read a few lines above, so that id must be
                // set before this step.
                sticker.setTid(info.getId());
                sticker.setUrl(obj.optString("url"));
                sticker.setWidth(obj.optInt("width"));
                sticker.setHeight(obj.optInt("height"));
                sticker.setOrientation(obj.optString("orientation"));
                info.setImage(sticker);

                // Tags are set only when "keywords" exists; an absent key leaves them unset
                // instead of empty.
                if (obj.has("keywords")) {
                    ArrayList<String> keywords = new ArrayList<>();
                    JSONArray karr = obj.optJSONArray("keywords");
                    for (int j = 0; j < karr.length(); j++) {
                        keywords.add(karr.optString(j));
                    }
                    info.setTags(keywords);
                }

                // Entities keep the order of the "result" array.
                items.add(info);
            }

            result.setDetails(items);
        }


        return result;
    }

}
