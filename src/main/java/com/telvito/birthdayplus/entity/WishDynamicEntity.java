/*
 * Serializable record for one feed item: author name and avatar, photo, video, background, theme,
 * comment, location, extra text, a time string and an int type. Each value is stored and returned
 * exactly as set.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class WishDynamicEntity implements Serializable {
    private String avatar;
    private String extra;
    private String name;
    private String photo;
    private String location;
    /**
     * time is a string, not a number, so any parsing or formatting belongs to the caller, in
     * whatever format the source used.
     */
    private String time;
    private String comment;
    private String theme;
    /**
     * type is an int with no fixed set of values checked here; it reads 0 until setType runs.
     */
    private int type;
    private String background;
    /**
     * Fields start null (type starts at 0), and no getter substitutes a default, so callers must
     * handle null media and text fields.
     */
    private String video;

    public String getExtra() {
        return extra;
    }

    public String getLocation() {
        return location;
    }

    public String getTime() {
        return time;
    }

    public String getTheme() {
        return theme;
    }

    public String getComment() {
        return comment;
    }

    public String getBackground() {
        return background;
    }

    public String getVideo() {
        return video;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTime(String time) {
        this.time = time;

    }


    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
