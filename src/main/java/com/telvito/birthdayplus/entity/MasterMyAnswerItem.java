/*
 * An answer item for a list adapter. It holds title, subtitle, content, time and created-at
 * strings, status, score, reply and like counts, a price, an end time, an order id, a uri, an
 * accid and two person records. Each setter replaces one value and its getter returns it
 * unchanged, with no checks or conversions. Unset strings therefore read as null and unset numbers
 * as 0.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import app.forum.FileSize;

public class MasterMyAnswerItem implements AdapterItem {
    /**
     * The time and createdAt fields are separate strings; setTime does not fill createdAt, and
     * setCreatedAt does not fill time.
     */
    private String time;
    private String content;
    private String subtitle;
    private int status;
    private int score;
    private int replyCount;
    private int likeCount;
    /**
     * The profile field (a FileSize) and the user field (a UserInfo2) are separate, so setting one
     * leaves the other untouched.
     */
    private FileSize profile;
    private String title;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getScore() {
        return score;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public FileSize getProfile() {
        return profile;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProfile(FileSize profile) {
        this.profile = profile;
    }
    private com.telvito.birthdayplus.api.parser.UserInfo2 user;

    public void setUser(com.telvito.birthdayplus.api.parser.UserInfo2 user) {
        this.user = user;
    }

    public com.telvito.birthdayplus.api.parser.UserInfo2 getUser() {
        return user;
    }
    private String serviceName;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }
    private int price;

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
    private String createdAt;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }
    /**
     * Kept as an int, unlike the string fields time and createdAt.
     */
    private int endTime;

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
    private int orderId;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }
    /**
     * Kept exactly as given, with no check of its form.
     */
    private String accid;

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccid() {
        return accid;
    }
}
