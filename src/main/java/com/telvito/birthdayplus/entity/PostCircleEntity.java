package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Not Serializable, unlike most entities here, so it cannot go through Java serialization as is.
 * pinned and liked default to false, and date is kept as raw text.
 */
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

    public void setContent(String str) {
        this.content = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String str) {
        this.location = str;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setPinned(boolean z) {
        this.pinned = z;
    }

    public boolean isLiked() {
        return this.liked;
    }

    public void setLiked(boolean z) {
        this.liked = z;
    }

    /**
     * Ignores its argument.
     */
    public void noopInt(int i) {
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String str) {
        this.author = str;
    }

    // circle names for the same fields, as the parsers fill them: title = id, author = name,
    // date = logo_url, location = introduction, content = announcement
    private int updatedAt;
    private boolean following;
    private boolean enable;

    public String getId() {
        return this.title;
    }

    public void setId(String str) {
        this.title = str;
    }

    public String getName() {
        return this.author;
    }

    public void setName(String str) {
        this.author = str;
    }

    public String getAvatar() {
        return this.date;
    }

    public String getIcon() {
        return this.date;
    }

    public void setLogoUrl(String str) {
        this.date = str;
    }

    public void setIntroduction(String str) {
        this.location = str;
    }

    public void setAnnouncement(String str) {
        this.content = str;
    }

    public void setUpdatedAt(int i) {
        this.updatedAt = i;
    }

    public void setFollowing(boolean z) {
        this.following = z;
    }

    public void setEnable(boolean z) {
        this.enable = z;
    }
}
