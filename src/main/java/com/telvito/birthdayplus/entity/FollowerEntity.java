/*
 * Holds one entry of a follower list: display name, avatar, id, remark, level, nickname, a status
 * and gender, plus a nested list of FollowerEntity. getUid, getInfo, getExtraInfo and
 * setFollowStatus reach the same fields as getFollowerId, getDisplayName, getRemark and setStatus,
 * so the two names in each pair always agree.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class FollowerEntity implements AdapterItem {
    private String displayName;
    private String avatar;
    /**
     * Defaults to 0, so getUid returns 0 for an entry whose id was never set.
     */
    private int followerId;
    private String remark;
    private int level;
    private String nickname;
    /**
     * Starts at 0; setStatus and setFollowStatus both write it.
     */
    private int status = 0;
    private int gender;
    /**
     * Package-private and empty at the start. Each follower can hold further FollowerEntity
     * objects, so the structure can nest to any depth.
     */
    ArrayList<FollowerEntity> followers = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getRemark() {
        return remark;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public int getFollowerId() {
        return followerId;
    }

    public ArrayList<FollowerEntity> getFollowers() {
        return followers;
    }

    public String getNickname() {
        return nickname;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    /**
     * Keeps the given list itself; null replaces the empty default.
     */
    public void setFollowers(ArrayList<FollowerEntity> followers) {
        this.followers = followers;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelation(int relation) {

    }

    // Readers of the follower list (UserFocusAdapter). FollowerParser keeps the user id in
    // followerId, the era in displayName, the astro name in remark and is_follow in status.
    public int getUid() {
        return followerId;
    }

    public String getInfo() {
        return displayName;
    }

    public String getExtraInfo() {
        return remark;
    }

    public void setFollowStatus(int followStatus) {
        this.status = followStatus;
    }
}
