package com.telvito.birthdayplus.entity;

/**
 * One square post as the server sends it: the poster, the text and its segments, the pictures,
 * the vote and comment counts and what a share of it shows.
 */
public class SquareItem {

    private String content;
    private long time;
    private java.util.List<SquareSegment> segments;
    private int userId;
    private java.util.ArrayList<String> pictures;
    private String id;
    private com.telvito.birthdayplus.util.VoteType vote;
    private int upCount;
    private int downCount;
    private int commentCount;
    private int type;
    private String avatar;
    private String shareTitle;
    private String shareUrl;
    private String nickname;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public java.util.List<SquareSegment> getSegments() {
        return segments;
    }

    public int getUserId() {
        return userId;
    }

    public java.util.ArrayList<String> getPictures() {
        return pictures;
    }

    public String getId() {
        return id;
    }

    public void setVote(com.telvito.birthdayplus.util.VoteType vote) {
        this.vote = vote;
    }

    public com.telvito.birthdayplus.util.VoteType getVote() {
        return vote;
    }

    public int getUpCount() {
        return upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
