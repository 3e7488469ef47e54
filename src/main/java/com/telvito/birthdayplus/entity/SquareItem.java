package com.telvito.birthdayplus.entity;

public class SquareItem {

    private String content;
    private long time;
    private java.util.List<Object> segments;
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

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public java.util.List<Object> getSegments() {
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

    public int getUpCount() {
        return upCount;
    }

    public int getDownCount() {
        return downCount;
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
