/*
 * Holds one feedback message: content, reply, title, creation time, a read flag, a type and an id.
 * A second set of setters (setAddOn, setType(String), setResponse) writes into createTime, reply
 * and read, so whichever call comes last decides those values.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class FeedbackMsg implements AdapterItem {
    /**
     * String fields start as "", so the getters return an empty string rather than null when no
     * setter has run.
     */
    private String content = "";
    private String reply = "";
    private String title = "";
    private long createTime;
    private boolean read = false;

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    private int type;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public boolean isRead() {
        return read;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getId() {
        return id;
    }

    // FeedbackMsgListParser's names for the fields FeedbackMsgParser fills: the time, the kind
    // ("text" or "img", kept in reply) and whether the service answered (kept in read).
    public void setAddOn(long addOn) {
        this.createTime = addOn;
    }

    /**
     * Overloads setType(int): a String argument lands in reply and an int in type, so the
     * argument's static type picks the field.
     */
    public void setType(String type) {
        this.reply = type;
    }

    public void setResponse(boolean response) {
        this.read = response;
    }
}
