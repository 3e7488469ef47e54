package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Holds only nickname, avatar, level and city. The openId, unionId, signature and province setters
 * store nothing.
 */
public class WeixinInfo implements AdapterItem {
    private String nickname;
    private String avatar;
    private int level;
    private String city;

    public String getCity() {
        return city;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOpenId(String openId) {

    }

    public void setUnionId(String unionId) {

    }

    public void setSignature(String signature) {

    }

    public void setProvince(String province) {

    }
}
