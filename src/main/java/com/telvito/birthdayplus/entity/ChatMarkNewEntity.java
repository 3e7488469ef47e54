package com.telvito.birthdayplus.entity;

import app.forum.FileSize;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Flat card entity. All reference fields start null and count starts at 0.
 */
public class ChatMarkNewEntity implements Serializable, AdapterItem {
    private int type;
    /**
     * The explicit 0 equals the int default, so getCount returns 0 until setCount is called.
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

    /**
     * Tags and images come back as the stored lists, with no copy, and are null until set.
     */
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
    
    /**
     * Keeps the caller's list reference, so later edits to that list show through getTags.
     */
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
}
