/*
 * Parses a post-list response into a CommonArrayResp of ForumPost, one post per element of the
 * top-level items array, kept in order. The category given at construction is stamped onto every
 * post as its answer type. The category also decides whether audio is read, since the 解签列表
 * category skips it. Circle, owner and images are attached only when they are present as the
 * expected JSON type.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.ForumPost;

/**
 * 贴子列表响应解析器，
 * 解析贴子数组，每项包含 PostCircleEntity（圈子信息）、OwnerEntity（作者信息）、图片列表、
 * 语音（audio）以及互动计数（浏览/点赞/评论/收藏）。
 */
public class PostListParser extends ResponseParser<CommonArrayResp<ForumPost>> {

    /**
     * Set once by the constructor and read for every item. It must not be null, because parse
     * calls category.equals on it.
     */
    private String category;

    public PostListParser(String category) {
        this.category = category;
    }

    @Override
    public CommonArrayResp<ForumPost> parse(String response) throws JSONException {
        CommonArrayResp<ForumPost> resp = new CommonArrayResp<>();
        JSONObject obj = new JSONObject(response);
        JSONArray items = obj.optJSONArray("items");
        if (items != null) {
            ArrayList<ForumPost> posts = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                ForumPost post = new ForumPost();
                post.setPostId(item.optString("post_id"));
                // optJSONObject returns null for a missing or non-object circle, and the post then
                // simply has no circle.
                JSONObject circle = item.optJSONObject("circle");
                if (circle != null) {
                    PostCircleEntity circleEntity = new PostCircleEntity();
                    // Uses the same circle mapping as the detail parser, and also puts
                    // introduction and announcement into location and content.
                    circleEntity.setTitle(circle.optString("id"));
                    circleEntity.setAuthor(circle.optString("name"));
                    circleEntity.setDate(circle.optString("logo_url"));
                    circleEntity.setLocation(circle.optString("introduction"));
                    circleEntity.setContent(circle.optString("announcement"));
                    post.setCircle(circleEntity);
                }
                JSONObject owner = item.optJSONObject("owner");
                if (owner != null) {
                    OwnerEntity o = new OwnerEntity();
                    o.setId(owner.optString("id"));
                    o.setNickname(owner.optString("nickname"));
                    o.setAnonymous(owner.optInt("is_anonymous"));
                    o.setAvatar(owner.optString("avatar"));
                    o.setGender(owner.optInt("gender"));
                    o.setFollowCount(owner.optInt("level"));
                    JSONArray tags = owner.optJSONArray("badges");
                    // Any badges array, even an empty one, sets the tag list here. The detail
                    // parser, by contrast, needs at least one badge.
                    if (tags != null) {
                        ArrayList<String> items1 = new ArrayList<>();
                        for (int j = 0; j < tags.length(); j++) {
                            items1.add(tags.optString(j));
                        }
                        o.setTags(items1);
                    }
                    post.setOwner(o);
                }
                post.setCreatedAtHm(item.optString("created_at_hm"));
                post.setSortWeight(item.optInt("type"));
                // The post title is stored through setCoverImage.
                post.setCoverImage(item.optString("title"));
                post.setContentText(item.optString("content"));
                post.setStatus(item.optInt("status"));
                post.ignoreLength(item.optInt("uid"));
                // The sticky status counts as pinned only for exactly 1.
                post.setPinned(item.optInt("is_sticky") == 1);
                JSONArray images = item.optJSONArray("images");
                if (images != null) {
                    // The raw images JSONArray is handed to the post as is, rather than turned
                    // into entities as in the detail parser.
                    post.setImages(images);
                }
                post.setViewCount(item.optInt("cnt_view"));
                post.setLikeCount(item.optInt("cnt_like"));
                post.setCommentCount(item.optInt("cnt_comment"));
                // Audio is attached for every category except 解签列表, and only when the key exists.
                // An audio value that is not an object is passed on as null.
                if (!category.equals("解签列表") && item.has("audio")) {
                    post.setCommentAudioJson(item.optJSONObject("audio"));
                }
                // The collection count is stored as the share count.
                post.setShareCount(item.optInt("collection"));
                post.setAnswerType(category);
                posts.add(post);
            }
            resp.setItems(posts);
        }
        return resp;
    }
}
