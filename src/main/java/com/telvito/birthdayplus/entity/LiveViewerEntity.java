/*
 * Holds one live-room viewer whose identity is viewerId alone. equals compares only viewerId and
 * hashCode returns it. So in a HashSet or a list lookup, two entries with id 7 but different
 * nicknames count as the same viewer.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class LiveViewerEntity implements AdapterItem, Serializable {

    private String nickname;
    private int viewerId;

    public String getNickname() {
        return nickname;
    }

    public int getViewerId() {
        return viewerId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public void setViewerId(int id) {
        this.viewerId = id;
    }

    @Override
    public boolean equals(Object obj) {
        LiveViewerEntity liveViewerEntity = (LiveViewerEntity) obj;
        return this.viewerId == liveViewerEntity.viewerId;
    }

    @Override
    public int hashCode() {
        return viewerId;
    }

    /**
     * avatar plays no part in equals or hashCode.
     */
    private String avatar;

    /** The viewer's user id: the same value as viewerId. */
    public int getUid() {
        return viewerId;
    }

    public void setUid(int uid) {
        this.viewerId = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChecked(boolean checked) {

    }
}
