/*
 * Serializable record of one social-platform account or shared item: login identifiers and a
 * token, plus the title, content, link and avatar of the item, tagged with a platform type code.
 * Several accessors are second names for one field, so a write through either name changes what
 * both names read.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SnsEntity implements Serializable {
    /**
     * The aliases below copy these values once, at class initialization, giving TYPE_SINA 1,
     * TYPE_WEIXIN 5 and TYPE_QQ 6; they do not follow any later reassignment of the first four.
     */
    public static int TYPE_PRIMARY = 1;
    public static int TYPE_SECONDARY = 2;
    public static int TYPE_ALT = 5;
    public static int TYPE_OTHER = 6;
    // the JS bridge names the platforms: Weibo, WeChat, QQ
    public static int TYPE_SINA = TYPE_PRIMARY;
    public static int TYPE_WEIXIN = TYPE_ALT;
    public static int TYPE_QQ = TYPE_OTHER;
    String openId;
    String token;
    String unionId;
    String avatar;
    String url;
    /**
     * Holds one of the TYPE_ codes; setType stores any int without checking it.
     */
    int type;
    String nickname;
    String content;
    String title;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getNickName and setNickName use the same nickname field as getNickname and setNickname.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * setAccessToken and getAccessToken are second names for token, so both pairs read and write
     * the same value.
     */
    public void setAccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getAccessToken() {
        return token;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
