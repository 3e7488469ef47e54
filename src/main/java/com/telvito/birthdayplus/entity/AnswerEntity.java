package com.telvito.birthdayplus.entity;

public class AnswerEntity {

    private String id;
    private String postId;
    private String uid;
    private int deleted;
    private com.telvito.birthdayplus.entity.OwnerEntity owner;
    private com.telvito.birthdayplus.entity.PostCircleEntity circle;
    private String waitText;
    private String content;
    private int raceStatus;
    private int type;
    private String answerLabel;
    private String title;
    private int status;
    private String createdAt;
    private int answerStatus;

    public String getId() {
        return id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getDeleted() {
        return deleted;
    }

    public com.telvito.birthdayplus.entity.OwnerEntity getOwner() {
        return owner;
    }

    public void setOwner(com.telvito.birthdayplus.entity.OwnerEntity owner) {
        this.owner = owner;
    }

    public com.telvito.birthdayplus.entity.PostCircleEntity getCircle() {
        return circle;
    }

    public void setCircle(com.telvito.birthdayplus.entity.PostCircleEntity circle) {
        this.circle = circle;
    }

    public String getWaitText() {
        return waitText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRaceStatus() {
        return raceStatus;
    }

    public void setRaceStatus(int raceStatus) {
        this.raceStatus = raceStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAnswerLabel(String answerLabel) {
        this.answerLabel = answerLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }
}
