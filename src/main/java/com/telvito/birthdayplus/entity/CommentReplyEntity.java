/*
 * A reply to a comment: id, text, time, the author and the person replied to, both held as
 * OwnerEntity.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CommentReplyEntity implements Serializable {

    private String id;
    private String content;
    private String time;
    private OwnerEntity user;
    /**
     * Reached through getReplyTo and setReplyTo; null when not set.
     */
    private OwnerEntity reply_to;

    public String getTime() {
        return time;
    }

    public OwnerEntity getUser() {
        return user;
    }

    public OwnerEntity getReplyTo() {
        return reply_to;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser(OwnerEntity user) {
        this.user = user;
    }

    public void setReplyTo(OwnerEntity replyTo) {
        this.reply_to = replyTo;
    }
    
    public String getContent() {
    	return content;
    }

    public String getId() {
    	return id;
    }

    public void setContent(String content) {
    	this.content = content;
    }
}
