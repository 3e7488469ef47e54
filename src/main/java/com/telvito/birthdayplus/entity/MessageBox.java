/*
 * A message-list box with a type, title, time, content, extra text, unread count, icon, rank list,
 * pinned flag, optional RecentContact and a lazily created list of BoxTag messages. Boxes compare
 * equal by type alone, while compareTo also looks at the recent contact and the time. As a result,
 * sorting and set membership use different keys.
 */
package com.telvito.birthdayplus.entity;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.telvito.birthdayplus.api.MasterRankList;

import java.io.Serializable;
import java.util.ArrayList;

import app.forum.BoxTag;

public class MessageBox implements Comparable<MessageBox>, Serializable {

    private int type;
    private String title;
    /**
     * A long; compareTo places boxes with larger values first.
     */
    private long time;
    private String content;
    private String extra;
    private int unreadCount;
    private String subtitle;
    private ArrayList<BoxTag> messages;
    private String icon;
    private MasterRankList rankList;
    private boolean pinned = false;
    private RecentContact recentContact;

    /**
     * The list is created on the first add, so getMessages returns null until then. Duplicates are
     * kept, in the order they were added.
     */
    public void addMessage(BoxTag messageBoxEntity) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(messageBoxEntity);
    }

    public void clearExtra(String extra) {

    }

    // Boxes with a recent contact come first, then type 2, then newer ones before older ones.
    @Override
    public int compareTo(MessageBox another) {
        // Both boxes are checked for a recent contact and for type 2, so a.compareTo(b) and
        // b.compareTo(a) always have opposite signs.
        if ((this.getRecentContact() != null) != (another.getRecentContact() != null))
            return this.getRecentContact() != null ? -2 : 2;
        if ((this.getType() == 2) != (another.getType() == 2))
            return this.getType() == 2 ? -1 : 1;
        // Worked example: this.time 200 and another's 100 give 100 > 0, so this returns -1 and the
        // newer box sorts first. Equal times fall through to 0.
        if (this.time - another.getTime() > 0)
            return -1;
        if (this.time - another.getTime() < 0)
            return 1;
        return 0;
    }

    public ArrayList<BoxTag> getMessages() {
        return messages;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public MasterRankList getRankList() {
        return rankList;
    }

    @Override
    public boolean equals(Object obj) {
        // Only type is compared, so two boxes of the same type are equal even when their titles
        // and times differ.
        return obj != null && obj instanceof MessageBox && this.type == ((MessageBox) obj).getType();
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Returns the type itself, so boxes that equals treats as equal always share a hash.
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void resetUnread(int unreadCount) {

    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
