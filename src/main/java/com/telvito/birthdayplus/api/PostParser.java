package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.forum.ForumPost;

/**
 * Parses forum posts from "items". A missing array returns the response with no items set. An
 * empty array gives an empty list.
 */
class PostParser extends ResponseParser<PostResp> {

    @Override
    public PostResp parse(String json) throws JSONException {
        PostResp resp = new PostResp();
        JSONObject obj = new JSONObject(json);
        JSONArray array = obj.optJSONArray("items");
        if (array == null) {
            return resp;
        } else {
            ArrayList<ForumPost> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj1 = array.optJSONObject(i);
                ForumPost post = new ForumPost();
                post.setPostId(obj1.optString("post_id"));
                // Circle and owner are attached only when present as objects, so consumers must
                // allow null.
                JSONObject obj2 = obj1.optJSONObject("circle");
                if (obj2 != null) {
                    PostCircleEntity entity = new PostCircleEntity();
                    entity.setId(obj2.optString("id"));
                    entity.setName(obj2.optString("name"));
                    entity.setLogoUrl(obj2.optString("logo_url"));
                    entity.setIntroduction(obj2.optString("introduction"));
                    entity.setAnnouncement(obj2.optString("announcement"));
                    post.setCircle(entity);
                }
                JSONObject obj3 = obj1.optJSONObject("owner");
                if (obj3 != null) {
                    OwnerEntity entity = new OwnerEntity();
                    entity.setId(obj3.optString("id"));
                    entity.setNickname(obj3.optString("nickname"));
                    entity.setAnonymous(obj3.optInt("is_anonymous"));
                    entity.setAvatar(obj3.optString("avatar"));
                    entity.setGender(obj3.optInt("gender"));
                    entity.setFollowCount(obj3.optInt("level"));
                    // Badges become a string list only when the array exists. Otherwise the tags
                    // are left unset.
                    JSONArray array1 = obj3.optJSONArray("badges");
                    if (array1 != null) {
                        ArrayList<String> tags = new ArrayList<>();
                        for (int j = 0; j < array1.length(); j++) {
                            tags.add(array1.optString(j));
                        }
                        entity.setTags(tags);
                    }
                    post.setOwner(entity);
                }
                // The integer flags in this loop count as true only when they equal exactly 1.
                post.setRecommended(obj1.optInt("is_recommend") == 1);
                post.setCreatedAt(obj1.optInt("created_at"));
                post.setCreatedAtHm(obj1.optString("created_at_hm"));
                post.setTitle(obj1.optString("location"));
                post.setSortWeight(obj1.optInt("type"));
                post.setCoverImage(obj1.optString("title"));
                post.setContentText(obj1.optString("content"));
                post.setStatus(obj1.optInt("status"));
                JSONArray imageArray = obj1.optJSONArray("images");
                if (imageArray != null) {
                    post.setImages(imageArray);
                }
                post.setVoiceUrl(obj1.optString("video"));
                JSONObject videoSnap = obj1.optJSONObject("video_snap");
                // Passed through even when null, because optJSONObject returns null for a missing
                // key.
                post.setVideoSnap(videoSnap);
                post.setVideoMinutes(obj1.optInt("video_mins"));
                post.setViewCount(obj1.optInt("cnt_view"));
                post.setLikeCount(obj1.optInt("cnt_like"));
                post.setCommentCount(obj1.optInt("cnt_comment"));
                post.setCollectionCount(obj1.optInt("cnt_collection"));
                post.setPinned(obj1.optInt("is_like") == 1);
                post.setLive(obj1.optInt("is_top") == 1);
                post.setFollowed(obj1.optInt("is_vote") == 1);
                post.setRemark(obj1.optString("label"));
                // Activities are attached only when the value is an array. A missing, null or
                // non-array value leaves them unset.
                JSONArray activityJA = obj1.optJSONArray("activity");
                if (activityJA != null) {
                    ArrayList<ForumActivityEntity> activities = new ArrayList<>();
                    for (int j = 0; j < activityJA.length(); j++) {
                        JSONObject obj4 = activityJA.optJSONObject(j);
                        ForumActivityEntity entity = new ForumActivityEntity();
                        entity.setType(obj4.optInt("type"));
                        entity.setStatus(obj4.optInt("status"));
                        entity.setName(obj4.optString("name"));
                        activities.add(entity);
                    }
                    post.setActivities(activities);
                }
                // The raw audio object is stored only when present.
                JSONObject obj4 = obj1.optJSONObject("audio");
                if (obj4 != null) {
                    post.setCommentAudioJson(obj4);
                }
                items.add(post);
            }
            resp.setItems(items);
        }
        return resp;
    }
}
