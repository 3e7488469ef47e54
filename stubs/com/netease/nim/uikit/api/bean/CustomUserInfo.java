// Stand-in for the NIM UIKit (as customised by the app) CustomUserInfo: what a name card shows.
package com.netease.nim.uikit.api.bean;

public class CustomUserInfo {
    private String uid;
    private String name;
    private String avatar;
    private String des;
    private String uri;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
