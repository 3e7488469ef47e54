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
}
