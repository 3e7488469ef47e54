/*
 * Holds the full detail of one forum post: text, tags, media, counters, owner, flags for the
 * viewer, circle, vote and activities. Several accessors are second names over the same fields
 * rather than separate data. getShareConfig reads statistics, getLiked and getFavoured turn the
 * liked and collected flags into 1 or 0, getProductIds reads tags, and the video-snap pair reads
 * and writes video. Setting one name therefore changes what its partner returns, and the last
 * setter called wins. Only tags and activities start as empty lists; the other references start
 * null.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.ForumActivityEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;
import com.telvito.birthdayplus.entity.PostReadInfo;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.CartGroup;
import app.forum.ShareConfig;

public class PostsDetailResp implements AdapterItem {
    private String title;
    private String topic;

    /**
     * Starts empty; the same list is returned as the product ids by getProductIds, so replacing
     * tags also replaces those ids.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Starts null; getImageUrls walks this list directly, so it must be set before that call.
     */
    private ArrayList<QiniuUploadResp> images;
    /**
     * Shared with the video-snap accessors: setVideo and setVideoSnap overwrite each other.
     */
    private QiniuUploadResp video;
    /**
     * type and status are stored as given; no member here interprets their values.
     */
    private int type;
    private int status;
    /**
     * The counters are stored as given; no member here checks or adjusts them, so nothing keeps
     * them non-negative.
     */
    private int replyCount;
    private int likeCount;
    private int viewCount;
    private int shareCount;
    private String createTime;
    private String lastReply;
    private OwnerEntity owner;
    /**
     * Also returned by getShareConfig.
     */
    private ShareConfig statistics;
    private String shareUrl;
    private String summary;
    private String address;
    /**
     * Written by both setLiked overloads and read as a boolean by isLiked or as 1 or 0 by
     * getLiked.
     */
    private boolean liked;
    /**
     * Written by setCollected and setFavoured; isCollected and getFavoured read it.
     */
    private boolean collected;
    private PostReadInfo readInfo;
    private PostCircleEntity circle;
    /**
     * isVote reports true exactly when this is non-null.
     */
    private CartGroup vote;
    private boolean followed;
    /**
     * Kept apart from replyCount; no member links the two counts.
     */
    private int commentCount;
    /**
     * Starts empty, so getActivities returns null only after setActivities(null).
     */
    private ArrayList<ForumActivityEntity> activities = new ArrayList<>();
    private String extra;

    public void setActivities(ArrayList<ForumActivityEntity> activities) {
        this.activities = activities;
    }

    public void setCircle(PostCircleEntity circle) {
        this.circle = circle;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Boolean form; setLiked(int) below writes the same field.
     */
    public void setLiked(boolean isLiked) {
        this.liked = isLiked;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(ArrayList<QiniuUploadResp> images) {
        this.images = images;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLastReply(String lastReply) {
        this.lastReply = lastReply;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOwner(OwnerEntity owner) {
        this.owner = owner;
    }

    public void setReadInfo(PostReadInfo readInfo) {
        this.readInfo = readInfo;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setStatistics(ShareConfig statistics) {
        this.statistics = statistics;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<ForumActivityEntity> getActivities() {
        return activities;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public PostCircleEntity getCircle() {
        return circle;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setVideo(QiniuUploadResp video) {
        this.video = video;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isCollected() {
        return collected;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setVote(CartGroup vote) {
        this.vote = vote;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isLiked() {
        return liked;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds a fresh list holding each image's URL in list order: two images give their two URLs,
     * an empty images list gives an empty result. Changing the returned list does not touch
     * images.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (QiniuUploadResp image : images) {
            urls.add(image.getUrl());
        }
        return urls;
    }

    public ArrayList<QiniuUploadResp> getImages() {
        return images;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLastReply() {
        return lastReply;
    }

    public String getAddress() {
        return address;
    }

    public OwnerEntity getOwner() {
        return owner;
    }

    public PostReadInfo getReadInfo() {
        return readInfo;
    }

    public ShareConfig getStatistics() {
        return statistics;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getExtra() {
        return extra;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public QiniuUploadResp getVideo() {
        return video;
    }

    public CartGroup getVote() {
        return vote;
    }

    // accepted but not stored
    public void setCollectCount(int collectCount) {}

    // accepted but not stored
    public void setReserved(int reserved) {}

    /**
     * Set and read only through its own accessors; no other member uses it.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Independent of the earlier fields: videoUrl and videoDuration are separate from the video
     * object, and favourCount from likeCount.
     */
    private String id;
    private String uid;
    private String content;
    private boolean pinned;
    private int favourCount;
    private String videoUrl;
    private int videoDuration;
    /**
     * timeText and subInfo are plain strings, separate from createTime and lastReply.
     */
    private String timeText;
    private String subInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** The share settings the server sends under "share". */
    public ShareConfig getShareConfig() {
        return statistics;
    }

    /** 1 when the viewer liked the post, else 0. */
    public int getLiked() {
        return liked ? 1 : 0;
    }

    /**
     * Only exactly 1 counts as liked: setLiked(1) sets true, while 0, 2 or -1 all set false.
     */
    public void setLiked(int liked) {
        this.liked = liked == 1;
    }

    /** 1 when the viewer has the post in the collection, else 0. */
    public int getFavoured() {
        return collected ? 1 : 0;
    }

    /**
     * Same rule as setLiked(int): favoured == 1 sets collected, any other number clears it.
     */
    public void setFavoured(int favoured) {
        this.collected = favoured == 1;
    }

    public int getFavourCount() {
        return favourCount;
    }

    /**
     * Stored separately from collected; setFavoured does not change this count.
     */
    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    /** Ids of the goods the post links to (relevant_goods_id), kept in tags. */
    public ArrayList<String> getProductIds() {
        return tags;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /** The video cover, kept in video. */
    public QiniuUploadResp getVideoSnap() {
        return video;
    }

    /**
     * Replaces video, so a later setVideo discards the cover, and the reverse.
     */
    public void setVideoSnap(QiniuUploadResp videoSnap) {
        this.video = videoSnap;
    }

    /**
     * Derived, not stored: true once setVote gets a non-null value, false again after
     * setVote(null).
     */
    public boolean isVote() {
        return vote != null;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public void setSubInfo(String subInfo) {
        this.subInfo = subInfo;
    }
}
