package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * One post as a row of the square's lists shows it; passed between screens as an extra.
 */
public class SquareContent implements Serializable {

    private String id;
    private String content;
    private String nickname;
    private String avatar;
    private long time;
    private int commentCount;
    private int upCount;
    private int downCount;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }
}
