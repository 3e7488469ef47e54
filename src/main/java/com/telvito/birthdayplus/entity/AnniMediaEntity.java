package com.telvito.birthdayplus.entity;

public class AnniMediaEntity {

    private String type;
    private int mediaType;
    private int status;
    private String uuid;
    private String factUuid;
    private String fileUrl;
    private int id;
    private String profileRepoUuid;
    private String relatedUuid;
    private int cate;
    private String url;
    private String description;
    private String createAt;

    public String getType() {
        return type;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFactUuid(String factUuid) {
        this.factUuid = factUuid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileRepoUuid(String profileRepoUuid) {
        this.profileRepoUuid = profileRepoUuid;
    }

    public void setRelatedUuid(String relatedUuid) {
        this.relatedUuid = relatedUuid;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
