/*
 * Describes one index tab entry: a startTime and endTime window, a title, an image URL and a link
 * URL. Each field has a plain getter and setter. The setters take shorter parameter names but
 * assign the matching field directly, and nothing checks that startTime comes before endTime.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class IndexTabEntity implements AdapterItem {
    private long startTime;
    private long endTime;
    private String title;
    private String imageUrl;
    private String linkUrl;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setEndTime(long time) {
        this.endTime = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String img) {
        this.imageUrl = img;
    }

    public void setLinkUrl(String link) {
        this.linkUrl = link;
    }
}
