/*
 * Describes one e-card: title, creation time, a latitude/longitude pair, a card id and two flags,
 * visible and checked. Besides its own setters it has a second set under other names (setCode,
 * setDescription, setExpireAt, setLeft, setValid, setValue). These write into the same fields, so
 * whichever setter runs last for a field decides its value.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ECardEntity implements Serializable {

    private String title;
    private long createTime;
    private double longitude;
    private double latitude;
    private String cardId;

    private boolean visible;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns cardId; the getter is named getId, while the setters that fill it are setCardId and
     * setCode.
     */
    public String getId() {
        return cardId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUpdateTime(long updateTime) {
        
    }

    /**
     * createdAt is kept apart from createTime and has no getter in this class.
     */
    private long createdAt;

    public void setCode(String cardId) {
        this.cardId = cardId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.title = description;
    }

    /**
     * Stores the expiry value in createTime, so getCreateTime returns it after this call.
     */
    public void setExpireAt(long expireAt) {
        this.createTime = expireAt;
    }

    public void setLeft(double left) {
        this.latitude = left;
    }

    public void setValid(boolean valid) {
        this.checked = valid;
    }

    public void setValue(double value) {
        this.longitude = value;
    }
}
