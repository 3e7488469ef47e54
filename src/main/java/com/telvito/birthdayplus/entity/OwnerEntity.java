/*
 * Serializable user profile read with Gson, holding identity, avatar, nickname, age, gender, city,
 * rank, tags, friends, follow state and the goods and goodRate strings. The anonymous flag drives
 * two getters: when it is 1, getAvatar returns an empty string and getNickname returns a fixed
 * label, whatever values are stored.
 */
package com.telvito.birthdayplus.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnerEntity implements Serializable{

    private List<String> friends;
    private String city;
    private ArrayList<String> tags;
    public ArrayList<String> getTags() {
        return tags;
    }

    public int getRank() {
        return rank;
    }

    /**
     * -1 until setRank is called, so a rank that was never received reads as -1 rather than 0.
     */
    private int rank = -1;

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getGender() {
        return gender;
    }

    public int getFollowCount() {
        return followCount;
    }

    /**
     * Only the exact value 1 hides the avatar; 0, 2 or any other value returns the stored avatar,
     * which may be null.
     */
    public String getAvatar() {
        if (anonymous == 1)
            return "";
        return avatar;
    }

    public String getId() {
        return id;
    }

    /**
     * For anonymous users this returns the anonymous label, whatever nickname is stored.
     */
    public String getNickname() {
        if (anonymous == 1)
            return "匿名用户";
        return nickname;
    }

    public List<String> getFriends() {
        return friends;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFriends(List<String> friends) {
        this.friends = friends;
    }

    public void setIntro(String intro) {
    }

    public void setLocation(String location) {
    }

    public void setFollowed(boolean followed) {
    }

    private String avatar;
    private int age;
    private String id;

    /**
     * Gson maps the JSON key nickname to this field; the stored value is returned only when
     * anonymous is not 1.
     */
    @SerializedName("nickname")
    private String nickname;

    /**
     * Gson reads the JSON key is_anonymous into this int; 1 means anonymous for getAvatar and
     * getNickname, and every other value does not.
     */
    @SerializedName("is_anonymous")
    private int anonymous;

    private int gender;
    /**
     * Also returned by getLevel, so getFollowCount and getLevel always agree.
     */
    private int followCount;

    /** The user level; the parsers keep it in followCount. */
    public int getLevel() {
        return followCount;
    }

    /** The badges; the parsers keep them in tags. */
    public ArrayList<String> getMedals() {
        return tags;
    }
    private String goods;

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getGoods() {
        return goods;
    }
    private int homepageDisabled;

    public void setHomepageDisabled(int homepageDisabled) {
        this.homepageDisabled = homepageDisabled;
    }

    public int getHomepageDisabled() {
        return homepageDisabled;
    }

    private int isFollow;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    private String goodRate;

    public String getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }
}
