/*
 * Holds one reader entry (name, avatar, read count, level and type) and doubles as a picture link
 * whose accessors reuse four of those same fields rather than fields of their own, so one instance
 * is read either as a reader or as an image.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class PostReadInfo implements Serializable {
    private String avatar;
    private int level;
    private String name;
    private int readCount;
    private int type;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getReadCount() {
        return this.readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    // A picture link: the detail parser keeps image in name, width in level, height in readCount
    // and uri in avatar; these read and write the same fields.
    public String getImage() {
        return name;
    }

    public void setImg(String img) {
        this.name = img;
    }

    public int getWidth() {
        return level;
    }

    /**
     * Example: setWidth(640) makes getLevel answer 640, and setLevel changes the width the same
     * way.
     */
    public void setWidth(int width) {
        this.level = width;
    }

    public int getHeight() {
        return readCount;
    }

    public void setHeight(int height) {
        this.readCount = height;
    }

    public String getUri() {
        return avatar;
    }

    /**
     * Overwrites the avatar, so getAvatar then returns the picture's uri.
     */
    public void setUri(String uri) {
        this.avatar = uri;
    }
}
