package com.telvito.birthdayplus.entity;

/**
 * A person the chance search matched: who they are, where they live and how to reach their homepage.
 */
public class LuckyResult {

    private String uid;
    private String nickname;
    private String avatar;
    /** 1 is male; any other value is shown as female. */
    private int gender;
    /** The city id of their area; 0 when unknown. */
    private int areaId;
    private String description;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getDescription() {
        return description;
    }
}
