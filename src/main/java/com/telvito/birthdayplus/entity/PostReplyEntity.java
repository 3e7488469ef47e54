package com.telvito.birthdayplus.entity;

public class PostReplyEntity {

    private String content;
    private String postTitle;
    private String time;
    private String url;

    public String getContent() {
        return content;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
