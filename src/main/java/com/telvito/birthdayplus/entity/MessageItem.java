package com.telvito.birthdayplus.entity;

public class MessageItem implements Comparable<MessageItem> {

    private int unreadCount;
    private int type;
    private com.netease.nimlib.sdk.msg.model.RecentContact recentContact;
    private String name;
    private String content;
    private com.telvito.birthdayplus.api.MasterRankList masterRankList;
    private String uri;
    private boolean showTitle;
    private String title;
    private String avatar;
    private long time;
    private java.util.ArrayList<app.forum.BoxTag> tags;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public com.netease.nimlib.sdk.msg.model.RecentContact getRecentContact() {
        return recentContact;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public com.telvito.birthdayplus.api.MasterRankList getMasterRankList() {
        return masterRankList;
    }

    public void setMasterRankList(com.telvito.birthdayplus.api.MasterRankList masterRankList) {
        this.masterRankList = masterRankList;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public java.util.ArrayList<app.forum.BoxTag> getTags() {
        return tags;
    }

    public void setTags(java.util.ArrayList<app.forum.BoxTag> tags) {
        this.tags = tags;
    }

    public void setRecentContact(com.netease.nimlib.sdk.msg.model.RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    /** The message list's order: chats with a recent contact first, then type 2, then newest first. */
    @Override
    public int compareTo(MessageItem another) {
        boolean chat = recentContact != null, otherChat = another.recentContact != null;
        if (chat != otherChat) {
            return chat ? -1 : 1;
        }
        if ((type == 2) != (another.type == 2)) {
            return type == 2 ? -1 : 1;
        }
        return Long.compare(another.time, time);
    }
}
