/*
 * Holds the settings and identity of a live room. These cover preview data (title, description,
 * cover, share URL, view count, status) and stream settings (size, frame rate, bitrate,
 * orientation, mode). They also cover the connection data for the RTC and RTM channels. Several
 * accessors are aliases onto one field, so a value set under one name can be read under another.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class LivePreEntity implements AdapterItem, Serializable {
    /**
     * mode is read and written under two names each: getMode and getLiveMode read it, setMode and
     * setLiveMode write it.
     */
    private int mode = 0;
    private int type;
    private String title;
    private String description;
    private String coverUrl;
    /**
     * roomId is a field of its own; getChannelId and getLiveId return channel, not this value.
     */
    private String roomId;
    private String pushUrl;
    /**
     * The defaults give a 360 by 640 frame at 15 frames per second when no setter has run.
     * setDimensionsX and setDimensionsY are the setters for width and height.
     */
    private int width = 360;
    private int height = 640;
    private int frameRate = 15;
    private int viewCount;
    private String shareUrl;
    private int status;
    /**
     * flag has a getter but no setter in this class, so through these accessors it stays 0.
     */
    private int flag = 0;
    private java.util.List<FileWrap> bgms;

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

    // The room a user opens or enters, as LiveOpenActivity, LiveRoomActivity, the prefs and the
    // channel helper use it. uid is the broadcaster's (the anchor, the gift target); channel is
    // also the room and live id; rtc and rtm name the provider ("agora" or "zego").
    private String channel;
    private String token;
    private int role;
    private int liveType;
    private String notice;
    private String liveNotice;
    private String channelNotice;
    private String channelViewerNotice;
    /**
     * getUid, getAnchorUid and getBroadcasterUid all read this one field, and their three setters
     * all overwrite it, so the last call wins whichever name it used.
     */
    private int uid;
    private String rtmUid;
    /**
     * bitrate and orientationMode have no initialiser, so they are 0 until set.
     */
    private int bitrate;
    private int orientationMode;
    /**
     * rtc and rtm both default to "agora", so a room that never sets them reports that value from
     * getRtc and getRtm.
     */
    private String rtc = "agora";
    private String rtm = "agora";

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns channel, the same value as getChannel and getLiveId.
     */
    public String getChannelId() {
        return channel;
    }

    public String getLiveId() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 1 the broadcaster, 2 an audience member. */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /** 1 video, 2 audio only. */
    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLiveMode(int liveMode) {
        this.mode = liveMode;
    }

    public int getLiveMode() {
        return mode;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(String liveNotice) {
        this.liveNotice = liveNotice;
    }

    public String getChannelNotice() {
        return channelNotice;
    }

    public void setChannelNotice(String channelNotice) {
        this.channelNotice = channelNotice;
    }

    public String getChannelViewerNotice() {
        return channelViewerNotice;
    }

    public void setChannelViewerNotice(String channelViewerNotice) {
        this.channelViewerNotice = channelViewerNotice;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAnchorUid() {
        return uid;
    }

    public void setAnchorUid(int anchorUid) {
        this.uid = anchorUid;
    }

    public int getBroadcasterUid() {
        return uid;
    }

    public void setBroadcasterUid(int broadcasterUid) {
        this.uid = broadcasterUid;
    }

    public String getRtmUid() {
        return rtmUid;
    }

    public void setRtmUid(String rtmUid) {
        this.rtmUid = rtmUid;
    }

    /**
     * Returns rtmUid, the string id, not the int uid that getUid reads.
     */
    public String getUserId() {
        return rtmUid;
    }

    public void setBgms(java.util.List<FileWrap> bgms) {
        this.bgms = bgms;
    }

    /**
     * Writes width, the value getWidth returns; this class has no setWidth.
     */
    public void setDimensionsX(int width) {
        this.width = width;
    }

    public void setDimensionsY(int height) {
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getOrientationMode() {
        return orientationMode;
    }

    public void setOrientationMode(int orientationMode) {
        this.orientationMode = orientationMode;
    }

    public String getRtc() {
        return rtc;
    }

    public void setRtc(String rtc) {
        this.rtc = rtc;
    }

    public String getRtm() {
        return rtm;
    }

    public void setRtm(String rtm) {
        this.rtm = rtm;
    }
}
