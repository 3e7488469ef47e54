/*
 * Parses a JSON "items" array into MasterInfo.MarksItem entries on a MasterInfo.Mark. Each entry
 * gets a FileSize user, optional keywords, and the mark time, content, service name and id. Marks
 * are set only when "items" is a non-empty array, so an empty array leaves them unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.MasterInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkParser extends ResponseParser<MasterInfo.Mark> {

    @Override
    public MasterInfo.Mark parse(String response) throws JSONException {
        MasterInfo.Mark mark = new MasterInfo.Mark();
        JSONObject json = new JSONObject(response);
        if (json.has("items")) {
            JSONArray arr = json.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                ArrayList<MasterInfo.MarksItem> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    // The item is created before the object check and added either way, so a
                    // non-object element still contributes an empty item and the list length
                    // matches the array length.
                    MasterInfo.MarksItem item = new MasterInfo.MarksItem();
                    if (obj != null) {
                        app.forum.FileSize userInfo2 = new app.forum.FileSize();
                        JSONObject userobj = obj.optJSONObject("user");
                        // The user's "id" is read as an integer into uid.
                        userInfo2.setUid(userobj.optInt("id"));
                        userInfo2.setNickname(userobj.optString("nickname"));
                        userInfo2.setAvatar(userobj.optString("avatar"));
                        item.setUser(userInfo2);

                        List<String> keywords = new ArrayList<>();
                        JSONArray keywordsArray = obj.optJSONArray("keywords");
                        // Keywords are set only when "keywords" is an array; otherwise they stay
                        // unset rather than empty.
                        if (keywordsArray != null) {
                            for (int j = 0; j < keywordsArray.length(); j++) {
                                String s = keywordsArray.optString(j);
                                keywords.add(s);
                            }
                            item.setKeywords(keywords);
                        }
                        item.setMarkTime(obj.optString("mark_time"));
                        item.setMarkContent(obj.optString("mark_content"));
                        item.setServiceName(obj.optString("service_name"));
                        // The mark's own "id" is separate from the user's id read above.
                        item.setId(obj.optInt("id"));
                    }
                    list.add(item);
                }

                // Reached only for a non-empty array, so the marks list always has at least one
                // item here.
                mark.setMarks(list);

            }
        }

        return mark;


    }

}
