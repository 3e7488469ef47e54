/*
 * A moment entry with content, time, a list of images and a list of replies, where both lists
 * start empty. getContent returns an empty string for blank content without changing the field.
 * getTime, by contrast, writes the empty string back into the time field.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.MomentShareData;

public class MomentResp implements AdapterItem {
    private String content;
    private String time;
    private ArrayList<MomentShareData> images = new ArrayList<>();
    private ArrayList<MomentResp> replies = new ArrayList<>();

    public String getContent() {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        return content;
    }

    public ArrayList<MomentShareData> getImages() {
        return images;
    }

    public ArrayList<MomentResp> getReplies() {
        return replies;
    }

    public String getTime() {
        if (StringUtils.isBlank(time)) {
            // This writes back, so after one call the field holds "". getType, which reads through
            // getTime, then also sees "".
            time = "";
        }
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(ArrayList<MomentShareData> images) {
        this.images = images;
    }

    public void setReplies(ArrayList<MomentResp> replies) {
        this.replies = replies;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // A moments answer is a list of groups ("today", "upcoming" ...); each group has a type,
    // a label and its items. The type is kept in time (what BirthMovementModule reads), items in
    // images, groups in replies.
    private String label;

    public String getType() {
        return getTime();
    }

    /**
     * Writes the time field, so setType and setTime overwrite each other; for example, setType(x)
     * then getTime() returns x.
     */
    public void setType(String type) {
        this.time = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The same list as getImages, so setItems and setImages replace one shared field.
     */
    public ArrayList<MomentShareData> getItems() {
        return images;
    }

    public void setItems(ArrayList<MomentShareData> items) {
        this.images = items;
    }

    /**
     * The same list as getReplies, so setGroups and setReplies replace one shared field.
     */
    public ArrayList<MomentResp> getGroups() {
        return replies;
    }

    public void setGroups(ArrayList<MomentResp> groups) {
        this.replies = groups;
    }
}
