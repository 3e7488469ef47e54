/*
 * Profile record kept as an AdapterItem. Several getters are alias names over the same few fields,
 * so a value set once is visible under each of its names.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Holds nickname, avatar, level, city, sex, country and unionId. The openId, signature and
 * province setters store nothing.
 */
public class WeixinInfo implements AdapterItem {
    private String nickname;
    private String avatar;
    /**
     * level is an int stored as given; nothing here bounds it.
     */
    private int level;
    private String city;
    private int sex;
    private String country;
    private String unionId;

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
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Returns the same nickname as getNickname.
     */
    public String getNickName() {
        return nickname;
    }

    public void setSignature(String signature) {

    }

    public void setProvince(String province) {

    }

    /** WeChat's "sex": 1 male, 2 female, 0 unknown. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        // Stores any int; values outside 0, 1 and 2 are not rejected.
        this.sex = sex;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * getHeadImgUrl and getPhotoUrl both return avatar, so setAvatar changes all three reads.
     */
    public String getHeadImgUrl() {
        return avatar;
    }

    /**
     * Returns unionId, the same value as getUnionId.
     */
    public String getPhotoId() {
        return unionId;
    }

    public String getPhotoUrl() {
        return avatar;
    }
}
