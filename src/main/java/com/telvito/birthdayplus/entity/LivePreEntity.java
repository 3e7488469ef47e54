package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stream settings carry fixed defaults: 360 by 640 at 15 frames per second, so width over height
 * is 0.5625, i.e. 9:16 portrait. mode and flag start at 0. mode, width, height, frameRate and flag
 * have getters but no setters, so these defaults are what this class returns.
 */
public class LivePreEntity implements AdapterItem, Serializable {
    private int mode = 0;
    private int type;
    private String title;
    private String description;
    private String coverUrl;
    private String roomId;
    private String pushUrl;
    private int width = 360;
    private int height = 640;
    private int frameRate = 15;
    private int viewCount;
    private String shareUrl;
    private int status;
    private int flag = 0;

    public LivePreEntity() {
        new ArrayList<>();
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getType() {
        return type;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getFlag() {
        return flag;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getStatus() {
        return status;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
