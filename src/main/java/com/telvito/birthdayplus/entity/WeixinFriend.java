/*
 * Serializable record for one contact entry. Open id, name, remark, avatar, gender, state and time
 * can be read back; color, message, receiver order id and status are only stored by their setters.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class WeixinFriend implements Serializable {
    private String openId;
    private String name;
    /**
     * state and the later status field are separate ints; setState and setStatus never affect each
     * other.
     */
    private int state;
    /**
     * time is a raw long stored as given; this class sets no unit for it, and it reads 0 until
     * setTime runs.
     */
    private long time;
    private String remark;
    /**
     * gender is an int kept as given; this class does not map it to labels.
     */
    private int gender;
    private String avatar;

    public int getGender() {
        return gender;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getState() {
        return state;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private int color;
    private String message;
    private String receiverOrderId;
    private int status;

    public void setColor(int color) {
        this.color = color;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReceiverOrderId(String receiverOrderId) {
        this.receiverOrderId = receiverOrderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
