/*
 * Serializable system message holding an id, title, sender, link, content, a picture reference and
 * a long time value. Each is stored exactly as set, with no parsing, and unset text reads as null.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SysMessage implements Serializable {
    private String id;
    private String title;
    private String sender;
    private String link;

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * time is a raw long whose unit and epoch are whatever the caller stores; it reads 0 until
     * setTime runs.
     */
    private long time;
    private String content;

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getSender() {
        return sender;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String pic;

    public void setPic(String pic) {
        this.pic = pic;
    }
}
