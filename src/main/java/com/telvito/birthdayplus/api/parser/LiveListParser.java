/*
 * Builds a LiveListEntity from a live list response. An optional star_live block becomes a
 * name/uri extras map, and each "items" element becomes a LiveListItemEntity with its user, tags,
 * counters and image tags. The item list is wrapped in a CommonArrayResp before it is attached to
 * the entity. JSONException is caught and dropped, so parse returns the entity rather than
 * throwing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.LiveListEntity;
import com.telvito.birthdayplus.api.LiveListItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.forum.FileSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListParser extends ResponseParser<LiveListEntity> {
    @Override
    public LiveListEntity parse(String data) throws JSONException {
        CommonArrayResp<LiveListItemEntity> resp = new CommonArrayResp<>();
        LiveListEntity entity = new LiveListEntity();
        JSONObject json = null;
        // The wrapper is attached only after the loop, so if parsing fails the entity comes back
        // with no items.
        try {
            json = new JSONObject(data);
            JSONObject starLive = json.optJSONObject("star_live");
            if (starLive != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", starLive.optString("name"));
                map.put("uri", starLive.optString("uri"));
                // Extras are set only when star_live is an object.
                entity.setExtras(map);
            }

            JSONArray array = json.optJSONArray("items");
            ArrayList<LiveListItemEntity> beans = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    // Non-object elements are skipped, so bean positions may not match array
                    // positions.
                    if (temp != null) {
                        LiveListItemEntity bean = new LiveListItemEntity();
                        JSONObject user = temp.optJSONObject("user");
                        if (user != null) {
                            // The user is carried in a FileSize: id goes to size, avatar to path
                            // and nickname to suffix.
                            FileSize userBean = new FileSize();
                            userBean.setSize(user.optInt("id"));
                            userBean.setPath(user.optString("avatar"));
                            userBean.setSuffix(user.optString("nickname"));
                            bean.setUser(userBean);
                        }
                        JSONArray tag = temp.optJSONArray("tag");
                        if (tag != null) {
                            List<String> tags = new ArrayList<>();
                            for (int j = 0; j < tag.length(); j++) {
                                // Each tag is read with optString, in array order.
                                tags.add(tag.optString(j));
                            }
                            bean.setTags(tags);
                        }

                        bean.setKeyword(temp.optString("keyword"));
                        bean.setCover(temp.optString("cover"));
                        // Counters and flags default to 0 when their keys are absent.
                        bean.setTotalNumber(temp.optInt("total_number"));
                        bean.setType(temp.optInt("type"));
                        bean.setUri(temp.optString("uri"));
                        bean.setChannel(temp.optString("channel"));
                        bean.setIsChoice(temp.optInt("is_choice"));
                        bean.setIsFollow(temp.optInt("is_follow"));
                        bean.setWatchNumber(temp.optInt("watch_number"));
                        bean.setIsChatting(temp.optInt("is_chatting"));

                        JSONArray liveTags = temp.optJSONArray("live_tag");
                        // The live tag list is set on every bean, and it is empty when "live_tag"
                        // is absent.
                        List<LiveListItemEntity.LiveTag> liveTagBeans = new ArrayList<>();
                        if (liveTags != null) {
                            for (int j = 0; j < liveTags.length(); j++) {
                                JSONObject l = liveTags.optJSONObject(j);
                                if (l != null) {
                                    LiveListItemEntity.LiveTag tagItem = new LiveListItemEntity.LiveTag();
                                    tagItem.setUrl(l.optString("url"));
                                    // Both ratios arrive scaled by 100, so aspect_ratio 150
                                    // becomes 1.5. A missing key gives NaN from optDouble, and it
                                    // stays NaN after the division.
                                    tagItem.setAspectRatio(l.optDouble("aspect_ratio") / 100);
                                    tagItem.setWidthScreenRatio(l.optDouble("width_screen_ratio") / 100);
                                    liveTagBeans.add(tagItem);
                                }
                            }

                        }
                        bean.setLiveTags(liveTagBeans);
                        beans.add(bean);
                    }
                }
            }
            resp.setItems(beans);
            entity.setItems(resp);
        } catch (JSONException e) {

        }
        return entity;
    }
}
