/*
 * Parses a post's comment-list JSON into a PostCommentResp. Each object in "items" becomes a
 * PostCommentEntity with its basic fields. Optional parts are added when their keys exist: author
 * details, activity badges, replies, audio, image actions and a rating with keywords. An optional
 * button, banner, tip count and positioned tip image are read from the top level. Presence is
 * checked with has, so a key that is present but holds an unexpected type can reach the nested
 * reads as null.
 */
package com.telvito.birthdayplus.api.parser;

import com.talnedor.framework.network.model.result.AskButtonEntity;
import com.telvito.birthdayplus.api.PostCommentResp;
import com.telvito.birthdayplus.entity.CommentAudioEntity;
import com.telvito.birthdayplus.entity.CommentReplyEntity;
import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.KeyWordsEntity;
import com.telvito.birthdayplus.entity.MarkEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;

import java.util.ArrayList;

import app.forum.AddressInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentParser2 extends ResponseParser<PostCommentResp> {
    @Override
    public PostCommentResp parse(String res) throws JSONException {
        PostCommentResp r = new PostCommentResp();
        JSONObject o = new JSONObject(res);
        // The button is built only when the key exists and carries just a name and a uri.
        if (o.has("button")) {
            JSONObject ao = o.optJSONObject("button");
            AskButtonEntity buttonEntity = new AskButtonEntity();
            buttonEntity.name = ao.optString("name");
            buttonEntity.uri = ao.optString("uri");
            r.setButton(buttonEntity);
        }
        // The banner is set only when present, so an absent banner keeps the response's own value
        // rather than becoming an empty string.
        if (o.has("banner")) {
            r.setBanner(o.optString("banner"));
        }

        if (o.has("items")) {
            JSONArray array = o.optJSONArray("items");
            // Items are set only for a non-empty array; otherwise setItems is never called.
            if (array != null && array.length() > 0) {
                ArrayList<PostCommentEntity> entities = new ArrayList<PostCommentEntity>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    PostCommentEntity entity = new PostCommentEntity();
                    entity.setId(obj.optInt("id"));
                    entity.setUid(obj.optString("uid"));
                    entity.setCommentId(obj.optString("comment_id"));
                    // is_post_owner is passed through as a number, not a flag.
                    entity.setAuthorFlag(obj.optInt("is_post_owner"));
                    // Both the numeric created_at value and the preformatted created_at_hm text
                    // are kept, as separate fields.
                    entity.setCreatedAt(obj.optInt("created_at"));
                    entity.setTimeText(obj.optString("created_at_hm"));
                    entity.setFloor(obj.optInt("post_floor_idx"));
                    entity.setContent(obj.optString("content"));
                    entity.setLikeCount(obj.optInt("cnt_like"));
                    entity.setLikeStatus(obj.optInt("is_like"));
                    entity.setRemain(obj.optInt("remain"));
                    if (obj.has("owner")) {
                        JSONObject jsonOwner = obj.optJSONObject("owner");
                        OwnerEntity owner = new OwnerEntity();
                        owner.setId(jsonOwner.optString("id"));
                        // The followed flag is read from is_senior. Only 1 counts as true, and a
                        // missing key counts as false.
                        owner.setFollowed(jsonOwner.optInt("is_senior", 0) == 1);
                        owner.setGender(jsonOwner.optInt("gender"));
                        owner.setAvatar(jsonOwner.optString("avatar"));
                        owner.setNickname(jsonOwner.optString("nickname"));
                        owner.setAnonymous(jsonOwner.optInt("is_anonymous"));
                        // A missing cert_level_id gives rank -1, which keeps it apart from an
                        // explicit 0 that optInt would also return for a missing key.
                        if (jsonOwner.has("cert_level_id"))
                            owner.setRank(jsonOwner.optInt("cert_level_id"));
                        else owner.setRank(-1);
                        // The intro text comes from cert_name.
                        owner.setIntro(jsonOwner.optString("cert_name"));
                        owner.setIsFollow(jsonOwner.optInt("is_follow"));
                        owner.setGoodRate(jsonOwner.optString("good_rate"));
                        entity.setOwner(owner);
                    }
                    if (obj.has("activity_winner")) {//活动
                        // Each activity badge keeps its type and takes its name from the label
                        // field, in array order.
                        JSONArray jsonActivity = obj.optJSONArray("activity_winner");
                        ArrayList<ForumActivityEntity> activityEntities = new ArrayList<ForumActivityEntity>();
                        for (int j = 0; j < jsonActivity.length(); j++) {
                            ForumActivityEntity activityEntity = new ForumActivityEntity();
                            JSONObject activityObj = jsonActivity.optJSONObject(j);
                            activityEntity.setType(activityObj.optInt("type"));
                            activityEntity.setName(activityObj.optString("label"));
                            activityEntities.add(activityEntity);
                        }
                        entity.setActivities(activityEntities);
                    }
                    if (obj.has("replies")) {
                        JSONArray replies = obj.optJSONArray("replies");
                        // When the replies key exists, a list is always set. It is empty when the
                        // value is not an array or has no elements.
                        ArrayList<CommentReplyEntity> replyEntities = new ArrayList<CommentReplyEntity>();
                        if (replies != null && replies.length() > 0) {
                            for (int j = 0; j < replies.length(); j++) {
                                JSONObject catObj = replies.optJSONObject(j);
                                CommentReplyEntity replyEntity = new CommentReplyEntity();
                                replyEntity.setId(catObj.optString("comment_id"));
                                replyEntity.setContent(catObj.optString("content"));
                                // Reply authors carry only id, gender, nickname and anonymity,
                                // fewer fields than a comment owner.
                                if (catObj.has("owner")) {
                                    JSONObject jsonOwner = catObj.optJSONObject("owner");
                                    OwnerEntity owner = new OwnerEntity();
                                    owner.setId(jsonOwner.optString("id"));
                                    owner.setGender(jsonOwner.optInt("gender"));
                                    owner.setNickname(jsonOwner.optString("nickname"));
                                    owner.setAnonymous(jsonOwner.optInt("is_anonymous"));
                                    replyEntity.setUser(owner);
                                }
                                // reply_to has the same reduced owner shape and identifies the
                                // user being answered.
                                if (catObj.has("reply_to")) {
                                    JSONObject jsonOwner = catObj.optJSONObject("reply_to");
                                    OwnerEntity owner = new OwnerEntity();
                                    owner.setId(jsonOwner.optString("id"));
                                    owner.setGender(jsonOwner.optInt("gender"));
                                    owner.setNickname(jsonOwner.optString("nickname"));
                                    owner.setAnonymous(jsonOwner.optInt("is_anonymous"));
                                    replyEntity.setReplyTo(owner);
                                }
                                replyEntities.add(replyEntity);
                            }
                        }
                        entity.setReplies(replyEntities);
                    }

                    // 如果是音频评论, 有个 audio 字段
                    if (obj.has("audio")) {
                        CommentAudioEntity audio = new CommentAudioEntity();
                        JSONObject objAudio = obj.optJSONObject("audio");
                        audio.setCommentId(objAudio.optString("comment_id"));
                        audio.setResourceType(objAudio.optInt("resource_type"));
                        audio.setAudioMins(objAudio.optInt("audio_mins"));
                        audio.setCharge(objAudio.optInt("is_charge") == 1);
                        audio.setListen(objAudio.optInt("is_listen") == 1);
                        // cnt_view is read twice: once as the raw count, and once as a viewed flag
                        // that is true for any positive count.
                        audio.setCntView(objAudio.optInt("cnt_view"));
                        audio.setPay(objAudio.optInt("is_pay") == 1);
                        // The viewed flag is written only when cnt_view exists. A count of 0 gives
                        // false, and an absent key leaves the audio's own default.
                        if (objAudio.has("cnt_view")) {
                            audio.setViewed(objAudio.optInt("cnt_view") > 0);
                        }
                        entity.setAudio(audio);
                    }

                    //带图评论
                    if (obj.has("actions")) {
                        // Each image action keeps its link, image, width and height, in array
                        // order. optInt gives 0 for missing dimensions.
                        JSONArray arrayActions = obj.optJSONArray("actions");
                        ArrayList<PostReadInfo> actions = new ArrayList<PostReadInfo>();
                        for (int j = 0; j < arrayActions.length(); j++) {
                            JSONObject objActions = arrayActions.optJSONObject(j);
                            PostReadInfo postReadInfo = new PostReadInfo();
                            postReadInfo.setUri(objActions.optString("uri"));
                            postReadInfo.setImg(objActions.optString("img"));
                            postReadInfo.setWidth(objActions.optInt("width"));
                            postReadInfo.setHeight(objActions.optInt("height"));
                            actions.add(postReadInfo);
                        }
                        entity.setActions(actions);
                    }

                    // A rating holds a star count and two 1-means-true flags, and its keyword list
                    // is filled only when marks exists.
                    if (obj.has("marking")) {//评分信息
                        JSONObject objMarking = obj.optJSONObject("marking");
                        MarkEntity markEntity = new MarkEntity();
                        markEntity.setStar(objMarking.optInt("star"));
                        markEntity.setAppeal(objMarking.optInt("is_appeal") == 1);
                        markEntity.setBadMarking(objMarking.optInt("is_bad_marking") == 1);
                        if (objMarking.has("marks")) {//关键词
                            JSONArray jsonArray = objMarking.optJSONArray("marks");
                            ArrayList<KeyWordsEntity> keyWordsEntities = new ArrayList<KeyWordsEntity>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(j);
                                KeyWordsEntity keyWord = new KeyWordsEntity();
                                keyWord.setId(jsonObject.optInt("id"));
                                keyWord.setMark(jsonObject.optString("mark"));
                                keyWordsEntities.add(keyWord);
                            }
                            markEntity.setMarks(keyWordsEntities);
                        }
                        entity.setMarking(markEntity);
                    }
                    // These three fields are read for every comment whether or not they exist, so
                    // missing keys become 0 or an empty string.
                    entity.setIsMarked(obj.optInt("is_marked"));
                    entity.setPrice(obj.optInt("price"));
                    entity.setImUri(obj.optString("im_uri"));
                    entities.add(entity);
                }
                r.setItems(entities);
            }
        }

        // The tip count is set only when present, so an absent key does not overwrite the
        // response's value with 0.
        if (o.has("show_tips_num")) {
            r.setShowTipsNum(o.optInt("show_tips_num"));
        }

        if (o.has("tips")) {
            JSONObject tipObj = o.optJSONObject("tips");
            AddressInfo2 info2 = new AddressInfo2();
            info2.setImgUrl(tipObj.optString("img_url"));
            info2.setUri(tipObj.optString("uri"));
            // The margins are set only when their keys exist, so absent ones keep AddressInfo2's
            // own values. img_ratio and width_ratio are always written, as empty strings when
            // missing.
            if (tipObj.has("marginTop")) {
                info2.setMarginTop(tipObj.optString("marginTop"));
            }
            if (tipObj.has("marginRight")) {
                info2.setMarginRight(tipObj.optString("marginRight"));
            }
            if (tipObj.has("marginBottom")) {
                info2.setMarginBottom(tipObj.optString("marginBottom"));
            }
            info2.setImgRatio(tipObj.optString("img_ratio"));
            info2.setWidthRatio(tipObj.optString("width_ratio"));
            r.setTips(info2);
        }
        return r;
    }
}
