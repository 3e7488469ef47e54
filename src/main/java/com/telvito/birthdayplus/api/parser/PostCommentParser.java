/*
 * Builds a PostCommentEntity from a response that keeps its comment under "data": scalar fields,
 * the owner, replies with their author and reply target, an audio clip, and action images. parse
 * fills one new entity and returns it even when "data" is absent, in which case every field keeps
 * its default. Each nested part is set only when its key is present, so callers see it unset for a
 * missing key. The exception is replies, which becomes an empty list when the key exists but
 * yields no elements.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.CommentReplyEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentParser extends ResponseParser<PostCommentEntity> {

    @Override
    public PostCommentEntity parse(String response) throws JSONException {
        PostCommentEntity comment = new PostCommentEntity();
        JSONObject j = new JSONObject(response);
        if (j.has("data")) {
            JSONObject s = j.optJSONObject("data");
            comment.setId(s.optInt("id"));
            // uid and comment_id are kept as strings while id is an int; created_at is read as an
            // int, and created_at_hm supplies the display text.
            comment.setUid(s.optString("uid"));
            comment.setCommentId(s.optString("comment_id"));
            // is_post_owner and is_like stay as raw ints rather than booleans, so callers compare
            // the numbers themselves.
            comment.setAuthorFlag(s.optInt("is_post_owner"));
            comment.setCreatedAt(s.optInt("created_at"));
            comment.setTimeText(s.optString("created_at_hm"));
            comment.setFloor(s.optInt("post_floor_idx"));
            comment.setContent(s.optString("content"));
            comment.setLikeCount(s.optInt("cnt_like"));
            comment.setLikeStatus(s.optInt("is_like"));
            comment.setRemain(s.optInt("remain"));
            if (s.has("owner")) {
                JSONObject o = s.optJSONObject("owner");
                OwnerEntity owner = new OwnerEntity();
                owner.setId(o.optString("id"));
                owner.setAvatar(o.optString("avatar"));
                owner.setGender(o.optInt("gender"));
                owner.setNickname(o.optString("nickname"));
                owner.setAnonymous(o.optInt("is_anonymous"));
                comment.setOwner(owner);
            }
            if (s.has("replies")) {
                JSONArray a = s.optJSONArray("replies");
                ArrayList<CommentReplyEntity> replies = new ArrayList<>();
                // The reply list is still set, and empty, when "replies" is null, is not an array,
                // or has no elements.
                if (a != null && a.length() > 0) {
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject o = a.optJSONObject(i);
                        CommentReplyEntity reply = new CommentReplyEntity();
                        reply.setId(o.optString("comment_id"));
                        reply.setContent(o.optString("content"));
                        if (o.has("owner")) {
                            // The reply author and the reply target are built the same way, from
                            // id, gender, nickname and is_anonymous; unlike the comment owner,
                            // neither reads avatar.
                            JSONObject oo = o.optJSONObject("owner");
                            OwnerEntity owner = new OwnerEntity();
                            owner.setId(oo.optString("id"));
                            owner.setGender(oo.optInt("gender"));
                            owner.setNickname(oo.optString("nickname"));
                            owner.setAnonymous(oo.optInt("is_anonymous"));
                            reply.setUser(owner);
                        }
                        if (o.has("reply_to")) {
                            JSONObject oo = o.optJSONObject("reply_to");
                            OwnerEntity owner = new OwnerEntity();
                            owner.setId(oo.optString("id"));
                            owner.setGender(oo.optInt("gender"));
                            owner.setNickname(oo.optString("nickname"));
                            owner.setAnonymous(oo.optInt("is_anonymous"));
                            reply.setReplyTo(owner);
                        }
                        replies.add(reply);
                    }
                }
                comment.setReplies(replies);
            }

            if (s.has("audio")) {
                CommentAudioEntity audioData = new CommentAudioEntity();
                JSONObject o = s.optJSONObject("audio");
                audioData.setCommentId(o.optString("comment_id"));
                audioData.setResourceType(o.optInt("resource_type"));
                audioData.setAudioMins(o.optInt("audio_mins"));
                // is_charge, is_listen and is_pay count as true only when exactly 1. cnt_view is
                // stored both as the raw count and, just below, as the viewed flag.
                audioData.setCharge(o.optInt("is_charge") == 1);
                audioData.setListen(o.optInt("is_listen") == 1);
                audioData.setCntView(o.optInt("cnt_view"));
                audioData.setPay(o.optInt("is_pay") == 1);
                // viewed is set only when cnt_view is present, so it keeps its default otherwise;
                // any positive count gives true.
                if (o.has("cnt_view")) {
                    audioData.setViewed(o.optInt("cnt_view") > 0);
                }
                comment.setAudio(audioData);
            }
            if (s.has("actions")) {
                JSONArray actions = s.optJSONArray("actions");
                ArrayList<PostReadInfo> a = new ArrayList<>();
                // Each action becomes a PostReadInfo holding its uri, image and int width and
                // height. Missing dimensions read as 0, and the order of the array is kept.
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject item = actions.optJSONObject(i);
                    PostReadInfo read = new PostReadInfo();
                    read.setUri(item.optString("uri"));
                    read.setImg(item.optString("img"));
                    read.setWidth(item.optInt("width"));
                    read.setHeight(item.optInt("height"));
                    a.add(read);
                }
                comment.setActions(a);
            }
        }
        return comment;
    }
}
