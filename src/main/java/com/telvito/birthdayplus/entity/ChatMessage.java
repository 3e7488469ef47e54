package com.telvito.birthdayplus.entity;

public class ChatMessage {

    private String content;
    private int senderId;
    private int type;
    private long createdAt;
    private String senderName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getSenderId() {
        return senderId;
    }

    public int getType() {
        return type;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSenderName() {
        return senderName;
    }
}
