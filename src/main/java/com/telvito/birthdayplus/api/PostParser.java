/*
 * Parses a page of forum posts from the "items" array of a response into a PostResp. Each element
 * becomes a ForumPost filled from top-level keys and from optional nested "circle", "owner",
 * "activity" and "audio" values. Images and the video snapshot are passed on as raw JSON. A
 * circle, owner, activity list or audio is attached only when present in the expected shape, so
 * any post may lack them.
 */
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

class PostParser extends ResponseParser<PostResp> {

    @Override
    public PostResp parse(String json) throws JSONException {
        PostResp resp = new PostResp();
        JSONObject rootJson = new JSONObject(json);
        JSONArray array = rootJson.optJSONArray("items");
        // A missing or non-array "items" returns the response without calling setItems.
        if (array == null) {
            return resp;
        } else {
            ArrayList<ForumPost> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject postJson = array.optJSONObject(i);
                ForumPost post = new ForumPost();
                post.setPostId(postJson.optString("post_id"));
                JSONObject circleJson = postJson.optJSONObject("circle");
                if (circleJson != null) {
                    // Only five circle fields are copied here; updated_at, following and enable,
                    // which PostCircleParser reads, stay at the entity's defaults.
                    PostCircleEntity entity = new PostCircleEntity();
                    entity.setId(circleJson.optString("id"));
                    entity.setName(circleJson.optString("name"));
                    entity.setLogoUrl(circleJson.optString("logo_url"));
                    entity.setIntroduction(circleJson.optString("introduction"));
                    entity.setAnnouncement(circleJson.optString("announcement"));
                    post.setCircle(entity);
                }
                JSONObject ownerJson = postJson.optJSONObject("owner");
                if (ownerJson != null) {
                    OwnerEntity entity = new OwnerEntity();
                    entity.setId(ownerJson.optString("id"));
                    entity.setNickname(ownerJson.optString("nickname"));
                    entity.setAnonymous(ownerJson.optInt("is_anonymous"));
                    entity.setAvatar(ownerJson.optString("avatar"));
                    entity.setGender(ownerJson.optInt("gender"));
                    // The owner's "level" value is stored through setFollowCount.
                    entity.setFollowCount(ownerJson.optInt("level"));
                    JSONArray badgesArray = ownerJson.optJSONArray("badges");
                    // Badges are kept as strings in array order; without a badges array the tags
                    // stay unset.
                    if (badgesArray != null) {
                        ArrayList<String> tags = new ArrayList<>();
                        for (int j = 0; j < badgesArray.length(); j++) {
                            tags.add(badgesArray.optString(j));
                        }
                        entity.setTags(tags);
                    }
                    post.setOwner(entity);
                }
                // Server flags count as true only when equal to 1, here and for is_like, is_top
                // and is_vote below.
                post.setRecommended(postJson.optInt("is_recommend") == 1);
                post.setCreatedAt(postJson.optInt("created_at"));
                post.setCreatedAtHm(postJson.optString("created_at_hm"));
                // Several keys land on setters with other names: "location" sets the title, "type"
                // the sort weight and "title" the cover image. These calls are the reference for
                // where each key goes.
                post.setTitle(postJson.optString("location"));
                post.setSortWeight(postJson.optInt("type"));
                post.setCoverImage(postJson.optString("title"));
                post.setContentText(postJson.optString("content"));
                post.setStatus(postJson.optInt("status"));
                JSONArray imageArray = postJson.optJSONArray("images");
                if (imageArray != null) {
                    post.setImages(imageArray);
                }
                // The "video" string is stored through setVoiceUrl.
                post.setVoiceUrl(postJson.optString("video"));
                JSONObject videoSnap = postJson.optJSONObject("video_snap");
                // Unlike images and audio, the snapshot is passed even when null, so a post
                // without "video_snap" gets null set explicitly.
                post.setVideoSnap(videoSnap);
                post.setVideoMinutes(postJson.optInt("video_mins"));
                post.setViewCount(postJson.optInt("cnt_view"));
                post.setLikeCount(postJson.optInt("cnt_like"));
                post.setCommentCount(postJson.optInt("cnt_comment"));
                post.setCollectionCount(postJson.optInt("cnt_collection"));
                // is_like sets pinned, is_top sets live and is_vote sets followed.
                post.setPinned(postJson.optInt("is_like") == 1);
                post.setLive(postJson.optInt("is_top") == 1);
                post.setFollowed(postJson.optInt("is_vote") == 1);
                post.setRemark(postJson.optString("label"));
                // Activities are attached only when the value is an array. A missing, null or
                // non-array value leaves them unset.
                JSONArray activityJA = postJson.optJSONArray("activity");
                if (activityJA != null) {
                    ArrayList<ForumActivityEntity> activities = new ArrayList<>();
                    for (int j = 0; j < activityJA.length(); j++) {
                        JSONObject activityJson = activityJA.optJSONObject(j);
                        ForumActivityEntity entity = new ForumActivityEntity();
                        entity.setType(activityJson.optInt("type"));
                        entity.setStatus(activityJson.optInt("status"));
                        entity.setName(activityJson.optString("name"));
                        activities.add(entity);
                    }
                    post.setActivities(activities);
                }
                JSONObject audioJson = postJson.optJSONObject("audio");
                if (audioJson != null) {
                    post.setCommentAudioJson(audioJson);
                }
                items.add(post);
            }
            resp.setItems(items);
        }
        return resp;
    }
}
