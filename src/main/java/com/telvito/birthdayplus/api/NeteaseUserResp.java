/*
 * Carries one user's profile: nickname, avatar, numeric user id, city, a sex code, home and work
 * addresses typed MasterOrderList, a badge typed AccompanyChatItem and VIP status. Every field is
 * a plain slot with a getter and setter and no checks, so object fields read null and int fields
 * read 0 until they are set.
 */
package com.telvito.birthdayplus.api;

import app.forum.AccompanyChatItem;
import app.forum.MasterOrderList;
import app.forum.VipStatus;
import adapter.AdapterItem;

public class NeteaseUserResp implements AdapterItem {
    private String nickname;
    private String avatar;
    private int userId;
    private String city;
    /**
     * Kept as a bare int code; this class gives its values no meaning, and 0 is only the Java
     * default.
     */
    private int sex;
    /**
     * Home and work addresses share a type but are set and read independently of each other.
     */
    private MasterOrderList homeAddress;
    private MasterOrderList workAddress;
    private AccompanyChatItem badge;
    private VipStatus vipInfo;

    public MasterOrderList getHomeAddress() {
        return homeAddress;
    }

    public String getAvatar() {
        return avatar;
    }

    public AccompanyChatItem getBadge() {
        return badge;
    }

    public MasterOrderList getWorkAddress() {
        return workAddress;
    }

    public String getCity() {
        return city;
    }

    public int getSex() {
        return sex;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public VipStatus getVipInfo() {
        return vipInfo;
    }

    public void setHomeAddress(MasterOrderList homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadge(AccompanyChatItem badge) {
        this.badge = badge;
    }

    public void setWorkAddress(MasterOrderList workAddress) {
        this.workAddress = workAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVipInfo(VipStatus info) {
        this.vipInfo = info;
    }
}
