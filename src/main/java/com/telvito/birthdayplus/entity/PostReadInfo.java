package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * Entry of PostCommentEntity's readInfos list, so it must stay Serializable along with it. Every
 * field stays null or 0 until set, and readCount and level are not range-checked.
 */
public class PostReadInfo implements Serializable {
    private String avatar;
    private int level;
    private String name;
    private int readCount;
    private int type;

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }

    public int getReadCount() {
        return this.readCount;
    }

    public void setReadCount(int i) {
        this.readCount = i;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int i) {
        this.level = i;
    }
}
