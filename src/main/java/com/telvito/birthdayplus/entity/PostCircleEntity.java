/*
 * Holds either a post's display fields or a circle's record: the circle accessors read and write
 * the same seven fields as the post accessors rather than fields of their own, so filling one role
 * overwrites the other. Apart from those aliases every member is a plain getter or setter.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class PostCircleEntity implements AdapterItem {
    private String author;
    private String content;
    private String date;
    private boolean liked;
    private String location;
    private boolean pinned;
    private String title;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isLiked() {
        return this.liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Takes an int and drops it.
     */
    public void noopInt(int i) {
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    // circle names for the same fields, as the parsers fill them: title = id, author = name,
    // date = logo_url, location = introduction, content = announcement
    private int updatedAt;
    /**
     * updatedAt, following and enable are written by their setters and have no getter in this
     * class.
     */
    private boolean following;
    private boolean enable;

    /**
     * getId and setId share title with getTitle and setTitle, so setting a circle's id replaces
     * any post title.
     */
    public String getId() {
        return this.title;
    }

    public void setId(String title) {
        this.title = title;
    }

    public String getName() {
        return this.author;
    }

    public void setName(String author) {
        this.author = author;
    }

    /**
     * getAvatar and getIcon both return date, the field setLogoUrl and setDate write.
     */
    public String getAvatar() {
        return this.date;
    }

    public String getIcon() {
        return this.date;
    }

    public void setLogoUrl(String date) {
        this.date = date;
    }

    public void setIntroduction(String location) {
        this.location = location;
    }

    public void setAnnouncement(String content) {
        this.content = content;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
