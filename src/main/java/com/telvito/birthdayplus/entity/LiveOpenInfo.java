package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * What the broadcaster last chose on the open-live screen (tag, title, cover, video allowed),
 * kept between openings by PreferenceUtils.
 */
public class LiveOpenInfo implements AdapterItem {
    private int tagId;
    private String title;
    private String cover;
    private boolean canVideo;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isCanVideo() {
        return canVideo;
    }

    public void setCanVideo(boolean canVideo) {
        this.canVideo = canVideo;
    }
}
