/*
 * Holds one mark (review) entry for a list: type, title, brief, subtitle, content, count, tags,
 * images and a kind for display, and the mark's id, star score, times, reply text, user and scored
 * tags. Several accessors use names other than their field: getScore reads star, getReply and
 * setReply go through replyContent, getScoreTags and setTagV share tagV. Lists and texts stay null
 * until set; count and the other ints start at 0.
 */
package com.telvito.birthdayplus.entity;

import app.forum.FileSize;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatMarkNewEntity implements Serializable, AdapterItem {
    private int type;
    /**
     * Explicitly 0, the same as the int default, until setCount.
     */
    private int count = 0;
    private String title;
    private String brief;
    private ArrayList<String> tags;
    private ArrayList<String> images;
    private String subtitle;
    private FileSize kind;
    private String content;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public FileSize getKind() {
        return kind;
    }
    
    public void setType(int type) {
    	this.type = type;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }
    
    public void setBrief(String brief) {
    	this.brief = brief;
    }
    
    public void setCount(int count) {
    	this.count = count;
    }
    
    public void setTags(ArrayList<String> tags) {
    	this.tags = tags;
    }
    
    public void setImages(ArrayList<String> images) {
    	this.images = images;
    }
    
    public void setSubtitle(String subtitle) {
    	this.subtitle = subtitle;
    }
    
    public void setKind(FileSize kind) {
    	this.kind = kind;
    }
    
    public void setContent(String content) {
    	this.content = content;
    }

    // A mark (review) of a companion, as ChatMarkListParser fills it.
    private int id;
    private int star;
    private String markTime;
    private String replyContent;
    private String updateTime;
    /**
     * Typed FileSize, the same type as kind; getUser returns whatever setUser stored.
     */
    private FileSize user;
    private ArrayList<String> tagV;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The mark's score (its "star" value).
     */
    public int getScore() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    /**
     * The companion's reply to the mark.
     */
    public String getReply() {
        return replyContent;
    }

    /**
     * setReply and setReplyContent write the same field, so whichever runs last decides what
     * getReply returns.
     */
    public void setReply(String reply) {
        this.replyContent = reply;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public FileSize getUser() {
        return user;
    }

    public void setUser(FileSize user) {
        this.user = user;
    }

    /**
     * The tags the mark gave a score to ("tag_v"); null until set.
     */
    public ArrayList<String> getScoreTags() {
        return tagV;
    }

    /**
     * Keeps the caller's list itself; getScoreTags returns this same list.
     */
    public void setTagV(ArrayList<String> tagV) {
        this.tagV = tagV;
    }
}
