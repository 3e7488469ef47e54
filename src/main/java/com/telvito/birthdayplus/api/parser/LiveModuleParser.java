/*
 * Builds a LiveMoudleEntity from a JSON object describing a live module: header fields, an
 * optional more-live link, a list of live rooms wrapped in a CommonArrayResp, and an optional list
 * of avatar URLs. Each room entry becomes a LiveListItemEntity with its user packed into a
 * FileSize, its plain tag strings, and its image tags scaled from percentages to fractions. The
 * whole parse sits inside one try block that discards JSONException, so malformed input returns an
 * entity holding only the fields set before the failure instead of throwing to the caller.
 */
package com.telvito.birthdayplus.api.parser;

import app.forum.FileSize;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.LiveListItemEntity;
import com.telvito.birthdayplus.entity.LiveMoudleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveModuleParser extends ResponseParser<LiveMoudleEntity> {
    @Override
    public LiveMoudleEntity parse(String data) throws JSONException {
        LiveMoudleEntity liveMoudleEntity = new LiveMoudleEntity();
        // Because JSONException is caught here, text that is not a JSON object yields a fresh,
        // empty entity rather than an exception.
        try {
            JSONObject object = new JSONObject(data);
            liveMoudleEntity.setContent(object.optString("content"));
            liveMoudleEntity.setUri(object.optString("uri"));
            liveMoudleEntity.setTotalNumber(object.optInt("total_number"));
            liveMoudleEntity.setWatchNumbers(object.optInt("watch_numbers"));
            liveMoudleEntity.setStyle(object.optString("style"));
            // has() would be true even for a non-object value such as a string or JSON null;
            // optJSONObject returns null for those, so such a value leaves the more-live fields
            // unset.
            if (object.optJSONObject("more_live") != null) {
                JSONObject moreLiveObject = object.optJSONObject("more_live");
                liveMoudleEntity.setMoreLiveUri(moreLiveObject.optString("uri"));
                liveMoudleEntity.setMoreLiveName(moreLiveObject.optString("name"));
            }
            // Only setList is called on this wrapper, so its other fields keep their defaults.
            CommonArrayResp<LiveListItemEntity> liveListEntityCommonArrayResp = new CommonArrayResp<>();

            JSONArray liveListArray = object.optJSONArray("liveList");
            ArrayList<LiveListItemEntity> list = new ArrayList<>();
            // A missing or non-array liveList still leads to an empty list being set below, not a
            // null one.
            if (liveListArray != null) {
                for (int i = 0; i < liveListArray.length(); i++) {
                    JSONObject singleLiveItemRootObject = liveListArray.optJSONObject(i);

                    // Entries that are not JSON objects are skipped, so the resulting list can be
                    // shorter than the JSON array.
                    if (singleLiveItemRootObject != null) {
                        LiveListItemEntity liveListItemEntity = new LiveListItemEntity();
                        JSONObject singleLiveItemUserObject = singleLiveItemRootObject.optJSONObject("user");
                        if (singleLiveItemUserObject != null) {
                            // Packed as LiveListParser packs it and LiveListAdapter reads it: id in
                            // size, avatar in path, nickname in suffix.
                            FileSize smallUser = new FileSize();
                            smallUser.setSize(singleLiveItemUserObject.optInt("id"));
                            smallUser.setPath(singleLiveItemUserObject.optString("avatar"));
                            smallUser.setSuffix(singleLiveItemUserObject.optString("nickname"));
                            liveListItemEntity.setUser(smallUser);
                        }
                        JSONArray tags = singleLiveItemRootObject.optJSONArray("tag");
                        // Tags are set only when the "tag" array exists; otherwise the item keeps
                        // its own default, unlike liveTags, which is always set.
                        if (tags != null) {
                            List<String> classification = new ArrayList<>();
                            for (int j = 0; j < tags.length(); j++) {
                                classification.add(tags.optString(j));
                            }
                            liveListItemEntity.setTags(classification);
                        }
                        liveListItemEntity.setKeyword(singleLiveItemRootObject.optString("keyword"));
                        liveListItemEntity.setCover(singleLiveItemRootObject.optString("cover"));
                        liveListItemEntity.setTotalNumber(singleLiveItemRootObject.optInt("total_number"));
                        liveListItemEntity.setType(singleLiveItemRootObject.optInt("type"));
                        liveListItemEntity.setUri(singleLiveItemRootObject.optString("uri"));
                        liveListItemEntity.setChannel(singleLiveItemRootObject.optString("channel"));
                        // The is_* values are kept as raw ints rather than being reduced to
                        // booleans.
                        liveListItemEntity.setIsChoice(singleLiveItemRootObject.optInt("is_choice"));
                        liveListItemEntity.setIsFollow(singleLiveItemRootObject.optInt("is_follow"));
                        liveListItemEntity.setWatchNumber(singleLiveItemRootObject.optInt("watch_number"));
                        liveListItemEntity.setIsChatting(singleLiveItemRootObject.optInt("is_chatting"));


                        JSONArray liveTagArray = singleLiveItemRootObject.optJSONArray("live_tag");
                        List<LiveListItemEntity.LiveTag> liveTagList = new ArrayList<>();

                        if (liveTagArray != null) {
                            for (int tagIndex = 0; tagIndex < liveTagArray.length(); tagIndex++) {
                                JSONObject singleLiveItemLiveTagObject = liveTagArray.optJSONObject(tagIndex);

                                if (singleLiveItemLiveTagObject != null) {
                                    LiveListItemEntity.LiveTag liveTagModel = new LiveListItemEntity.LiveTag();
                                    liveTagModel.setUrl(singleLiveItemLiveTagObject.optString("url"));
                                    // Both ratios arrive as percentages and are divided by 100, so
                                    // an aspect_ratio of 150 becomes 1.5; a missing value is NaN
                                    // and stays NaN after the division.
                                    liveTagModel.setAspectRatio(singleLiveItemLiveTagObject.optDouble("aspect_ratio")/100);
                                    liveTagModel.setWidthScreenRatio(singleLiveItemLiveTagObject.optDouble("width_screen_ratio")/100);
                                    liveTagList.add(liveTagModel);
                                }
                            }
                        }
                        // Set even when live_tag is absent, so the item gets an empty list rather
                        // than null.
                        liveListItemEntity.setLiveTags(liveTagList);
                        list.add(liveListItemEntity);
                    }
                }
            }
            liveListEntityCommonArrayResp.setList(list);
            liveMoudleEntity.setLiveList(liveListEntityCommonArrayResp);
            // Avatars are set only when the array exists; each entry goes through optString, so a
            // number is stored as its text.
            JSONArray avatars = object.optJSONArray("avatars");
            if (avatars != null) {
                List<String> avatarsList = new ArrayList<>();
                for (int i = 0; i < avatars.length(); i++) {
                    String avatarUrl = avatars.optString(i);
                    if (avatarUrl != null) {
                        avatarsList.add(avatarUrl);
                    }
                }
                liveMoudleEntity.setAvatars(avatarsList);
            }
        } catch (JSONException ignored) {
        }
        // Also returned after a swallowed exception, so callers cannot tell a failed parse from a
        // response whose fields are simply empty.
        return liveMoudleEntity;
    }
}
