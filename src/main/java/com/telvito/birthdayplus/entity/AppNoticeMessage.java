package com.telvito.birthdayplus.entity;

/**
 * One in-app notice banner for NoticeDialogManager: a private-chat notice (with the session to
 * open) or a server notice dialog (with the URL to open). Colours are "#rrggbb" strings; duration
 * is how long the banner stays, in milliseconds.
 */
public class AppNoticeMessage {

    private String icon;
    private String title;
    private String content;
    private String titleColor;
    private String contentColor;
    private String url;
    private String sessionId;
    private long duration;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
