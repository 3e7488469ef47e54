/*
 * Holds one forum comment for the comment list and detail screens: its text, author, floor,
 * counts, like and mark state, replies, attached audio and picture entries. The constructor starts
 * the three lists empty, so their getters return non-null until a setter passes null. Several
 * readers are second names over the same fields, for instance getLiked and setLiked share
 * likeStatus, getTime returns timeText and setMarking writes mark, so parsers and screens using
 * different names see one value. Some setters accept a value and drop it.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class PostCommentEntity implements Serializable, AdapterItem {
    private ArrayList<ForumActivityEntity> activities;
    private CommentAudioEntity audio;
    /**
     * Separate from remain, which getReplyCount reads.
     */
    private int commentCount;
    private String commentId;
    private String content;
    private int floor;
    private int hotLevel;
    private String ipLocation;
    private int likeCount;
    // 1 when the current user has liked the comment; the like screens flip it after a like request.
    private int likeStatus;
    private MarkEntity mark;
    private String nickname;
    private OwnerEntity owner;
    private int readCount;
    private ArrayList<PostReadInfo> readInfos;
    private ArrayList<CommentReplyEntity> replies;
    private int status;
    private String timeText;

    /**
     * Each list setter below replaces these lists by reference, so the empty starting lists matter
     * only when the parser never calls them.
     */
    public PostCommentEntity() {
        this.replies = new ArrayList<>();
        this.activities = new ArrayList<>();
        this.readInfos = new ArrayList<>();
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOwner(OwnerEntity ownerEntity) {
        this.owner = ownerEntity;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setMark(MarkEntity markEntity) {
        this.mark = markEntity;
    }

    public void setAudio(CommentAudioEntity commentAudioEntity) {
        this.audio = commentAudioEntity;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    /**
     * Keeps the caller's list by reference; passing null makes getReplies return null.
     */
    public void setReplies(ArrayList<CommentReplyEntity> replies) {
        this.replies = replies;
    }

    public void setReadInfos(ArrayList<PostReadInfo> readInfos) {
        this.readInfos = readInfos;
    }

    public void setActivities(ArrayList<ForumActivityEntity> activities) {
        this.activities = activities;
    }

    public void setHotLevel(int hotLevel) {
        this.hotLevel = hotLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getContent() {
        return this.content;
    }

    public OwnerEntity getOwner() {
        return this.owner;
    }

    public int getFloor() {
        return this.floor;
    }

    public MarkEntity getMark() {
        return this.mark;
    }

    public CommentAudioEntity getAudio() {
        return this.audio;
    }

    public String getTimeText() {
        return this.timeText;
    }

    public String getIpLocation() {
        return this.ipLocation;
    }

    public ArrayList<CommentReplyEntity> getReplies() {
        return this.replies;
    }

    public ArrayList<PostReadInfo> getReadInfos() {
        return this.readInfos;
    }

    public ArrayList<ForumActivityEntity> getActivities() {
        return this.activities;
    }

    public int getHotLevel() {
        return this.hotLevel;
    }

    public int getStatus() {
        return this.status;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    // Accepts a value but does not store it.
    public void setReplyCount(int replyCount) {
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    // Accepts a value but does not store it.
    public void setTopFlag(int topFlag) {
    }

    public int getReadCount() {
        return this.readCount;
    }

    // Accepts a value but does not store it.
    public void setAuthorType(int authorType) {
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    /**
     * The int id written by setId(int) is separate from commentId; getId() returns commentId, so
     * the int form is not read back here.
     */
    private int id;
    private String uid;
    private int createdAt;
    private int remain;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    // Readers of the comment lists. getId is the comment id the server knows the comment by;
    // the picture actions of a comment are kept in readInfos; remain is the number of replies not
    // yet shown.
    private int authorFlag;
    /**
     * An int flag kept apart from the mark object that setMark and setMarking store.
     */
    private int isMarked;
    private int price;
    private String imUri;

    public String getId() {
        return commentId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Second name for timeText; getTimeText returns the same string.
     */
    public String getTime() {
        return timeText;
    }

    /**
     * Replaces readInfos by reference; setReadInfos does the same, so whichever runs last wins.
     */
    public void setActions(ArrayList<PostReadInfo> actions) {
        this.readInfos = actions;
    }

    public ArrayList<PostReadInfo> getActions() {
        return readInfos;
    }

    /**
     * Same list as getActions and getReadInfos.
     */
    public ArrayList<PostReadInfo> getImages() {
        return readInfos;
    }

    /** 1 when the viewer liked the comment. */
    public int getLiked() {
        return likeStatus;
    }

    /**
     * Writes likeStatus, so getLikeStatus and getLiked both see it.
     */
    public void setLiked(int liked) {
        this.likeStatus = liked;
    }

    /**
     * Reads remain, not commentCount, and setReplyCount leaves it alone; the value comes only
     * through setRemain.
     */
    public int getReplyCount() {
        return remain;
    }

    /** 1 when the comment is by the post's author. */
    public int getAuthorFlag() {
        return authorFlag;
    }

    public void setAuthorFlag(int authorFlag) {
        this.authorFlag = authorFlag;
    }

    /**
     * Same field as setMark.
     */
    public void setMarking(MarkEntity marking) {
        this.mark = marking;
    }

    public int getIsMarked() {
        return isMarked;
    }

    public void setIsMarked(int isMarked) {
        this.isMarked = isMarked;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImUri() {
        return imUri;
    }

    public void setImUri(String imUri) {
        this.imUri = imUri;
    }
    private int evaluated;

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    public int getEvaluated() {
        return evaluated;
    }
    private String chatUrl;

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public String getChatUrl() {
        return chatUrl;
    }
}
