/*
 * Maps a post-detail response into one PostsDetailResp, reading everything from the nested data
 * object. Each optional section (circle, owner, images, video snapshot, activity, related goods,
 * share, vote and link) becomes its own entity only when its key exists. The scalar post fields
 * are always set, falling back to empty strings or 0. Vote parsing is handed to
 * VoteParser.parseVote, and the link section is the only one whose exceptions are swallowed.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.PostsDetailResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;
import com.telvito.birthdayplus.entity.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.ShareConfig;

/**
 * 帖子详情响应解析器，
 * 解析帖子详情，包含 PostCircleEntity、OwnerEntity、图片列表与视频封面（QiniuUploadResp）、
 * 互动统计（浏览/点赞/评论/收藏）、活动列表（ForumActivityEntity）、分享配置（ShareConfig）、投票数据等。
 */
public class PostDetailParser extends ResponseParser<PostsDetailResp> {
    @Override
    public PostsDetailResp parse(String response) throws JSONException {
        PostsDetailResp entity = new PostsDetailResp();
        JSONObject obj = new JSONObject(response);
        // Without a data key nothing is read, and the fresh, unfilled response is returned instead
        // of an error.
        if (obj.has("data")) {
            JSONObject data = obj.optJSONObject("data");
            if (data.has("circle")) {
                JSONObject circle = data.optJSONObject("circle");
                PostCircleEntity item = new PostCircleEntity();
                // PostCircleEntity serves as a holder here: id, name and logo_url go into its
                // title, author and date fields. PostListParser uses the same mapping.
                item.setTitle(circle.optString("id"));
                item.setAuthor(circle.optString("name"));
                item.setDate(circle.optString("logo_url"));
                entity.setCircle(item);
            }
            if (data.has("owner")) {
                JSONObject owner = data.optJSONObject("owner");
                OwnerEntity item = new OwnerEntity();
                item.setId(owner.optString("id"));
                item.setNickname(owner.optString("nickname"));
                item.setAnonymous(owner.optInt("is_anonymous"));
                item.setAvatar(owner.optString("avatar"));
                item.setGender(owner.optInt("gender"));
                // The owner's level is stored as the follow count, and level_logo as the intro.
                item.setFollowCount(owner.optInt("level"));
                item.setIntro(owner.optString("level_logo"));
                // Tags are set only for a non-empty badges array. An empty array leaves them unset
                // instead of storing an empty list.
                if (owner.has("badges")) {
                    JSONArray array = owner.optJSONArray("badges");
                    ArrayList<String> tags = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            tags.add(array.optString(i));
                        }
                        item.setTags(tags);
                    }
                }
                entity.setOwner(item);
            }
            // Image order from the response is kept, and width and height default to 0 when
            // missing.
            if (data.has("images")) {
                JSONArray images = data.optJSONArray("images");
                ArrayList<QiniuUploadResp> items = new ArrayList<>();
                for (int i = 0; i < images.length(); i++) {
                    QiniuUploadResp item = new QiniuUploadResp();
                    JSONObject image = images.optJSONObject(i);
                    item.setUrl(image.optString("url"));
                    item.setWidth(image.optInt("width"));
                    item.setHeight(image.optInt("height"));
                    items.add(item);
                }
                entity.setImages(items);
            }
            // The video snapshot reuses QiniuUploadResp for its url and size, the same shape as
            // each image.
            if (data.has("video_snap")) {
                JSONObject video = data.optJSONObject("video_snap");
                QiniuUploadResp item = new QiniuUploadResp();
                item.setUrl(video.optString("url"));
                item.setWidth(video.optInt("width"));
                item.setHeight(video.optInt("height"));
                entity.setVideo(item);
            }
            // These scalar fields are set whether or not their keys exist, so missing ones become
            // "" or 0.
            entity.setId(data.optString("post_id"));
            entity.setUid(data.optString("uid"));
            // created_at is stored as an int through setReserved, while created_at_hm carries the
            // display text.
            entity.setReserved(data.optInt("created_at"));
            entity.setTimeText(data.optString("created_at_hm"));
            entity.setSubInfo(data.optString("location"));
            entity.setType(data.optInt("type"));
            entity.setTitle(data.optString("title"));
            entity.setContent(data.optString("content"));
            entity.setVideoUrl(data.optString("video"));
            entity.setVideoDuration(data.optInt("video_mins"));
            entity.setViewCount(data.optInt("cnt_view"));
            entity.setLikeCount(data.optInt("cnt_like"));
            entity.setCommentCount(data.optInt("cnt_comment"));
            entity.setFavourCount(data.optInt("cnt_collection"));
            // Liked and favoured keep the raw integer, unlike the two boolean flags below.
            entity.setLiked(data.optInt("is_like"));
            entity.setFavoured(data.optInt("is_collection"));
            // Each of these two flags is true only for the exact integer 1.
            entity.setFollowed(data.optInt("is_following_owner") == 1);
            entity.setPinned(data.optInt("is_recommend") == 1);
            entity.setLabel(data.optString("label"));
            if (data.has("activity")) {
                JSONArray array = data.optJSONArray("activity");
                ArrayList<ForumActivityEntity> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    ForumActivityEntity activity = new ForumActivityEntity();
                    activity.setType(item.optInt("type"));
                    // An activity's status value is stored as its join count.
                    activity.setJoinCount(item.optInt("status"));
                    activity.setName(item.optString("name"));
                    items.add(activity);
                }
                entity.setActivities(items);
            }
            // The related goods IDs are stored as the post's tag list, read as strings in array
            // order.
            if (data.has("relevant_goods_id")) {
                JSONArray array = data.optJSONArray("relevant_goods_id");
                ArrayList<String> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.optString(i));
                }
                entity.setTags(items);
            }
            if (data.has("share")) {
                JSONObject shareObj = data.optJSONObject("share");
                ShareConfig share = new ShareConfig();
                // The share link, type, image and thumb go into the WeChat, QQ, Weibo and copy
                // text fields, in that order.
                share.setWechatText(shareObj.optString("link"));
                share.setQqText(shareObj.optString("type"));
                share.setWeiboText(shareObj.optString("image"));
                share.setCopyText(shareObj.optString("thumb"));
                if (shareObj.has("content")) {
                    HashMap<String, ShareEntity> items = new HashMap<>();
                    JSONObject content = shareObj.optJSONObject("content");
                    // Each key of content becomes a ShareEntity stored under the same key. A
                    // HashMap keeps no order, so callers must look targets up by key.
                    Iterator<String> ite = content.keys();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        JSONObject item = content.optJSONObject(key);
                        ShareEntity model = new ShareEntity();
                        model.setTitle(item.optString("title"));
                        model.setText(item.optString("desc"));
                        items.put(key, model);
                    }
                    share.setShareTargets(items);
                }
                // The whole share configuration is stored on the response through setStatistics.
                entity.setStatistics(share);
            }
            if (data.has("vote")) {
                JSONObject vote = data.optJSONObject("vote");
                // Vote parsing is delegated to VoteParser with the raw vote object.
                entity.setVote(app.api.parsers.VoteParser.parseVote(vote));
            }
            if (data.has("link")) {
                // Any exception in this block is caught, including a link value that is not an
                // object. A bad link section then only drops the read info, and the rest of the
                // response is still returned.
                try {
                    JSONObject linkJson = data.optJSONObject("link");
                    PostReadInfo info = new PostReadInfo();
                    info.setType(linkJson.optInt("type"));
                    info.setName(linkJson.optString("image"));
                    // The link's width and height go into the level and read-count fields, and its
                    // uri into the avatar.
                    info.setLevel(linkJson.optInt("width"));
                    info.setReadCount(linkJson.optInt("height"));
                    info.setAvatar(linkJson.optString("uri"));
                    entity.setReadInfo(info);
                } catch (Exception ignored) {
                }
            }
        }
        return entity;
    }
}
