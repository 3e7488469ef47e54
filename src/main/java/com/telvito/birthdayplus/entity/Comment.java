package com.telvito.birthdayplus.entity;

/**
 * A comment on a square post: who wrote it, its text and time, the name it answers (a reply) and
 * its vote counts.
 */
public class Comment {

    private int id;
    private int downCount;
    private int upCount;
    private int userId;
    private String nickname;
    private String avatar;
    private String content;
    private String replyTo;
    private long time;

    public int getId() {
        return id;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public long getTime() {
        return time;
    }
}
