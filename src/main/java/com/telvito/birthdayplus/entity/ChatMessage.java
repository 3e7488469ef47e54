package com.telvito.birthdayplus.entity;

public class ChatMessage {

    private String content;
    private int senderId;
    private int type;
    private long createdAt;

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
}
