/*
 * Holds a chat mark (rating) summary: rank and score, good count, chat time, a ratio, an overall
 * MarkSummary, a list of individual ChatMarkItem marks and MarkGroup keyword groups. Each getter
 * returns the stored value as set; nothing is computed or checked here. The list fields stay null
 * until their setters run, and the setters keep the caller's list itself.
 */
package com.telvito.birthdayplus.entity;

import app.forum.FileSize;
import com.telvito.birthdayplus.api.parser.UserInfo2;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class ChatMarkEntity implements Serializable, AdapterItem {

    /**
     * Plain ints defaulting to 0, so an entity not yet filled reads as rank 0 and score 0.
     */
    private int rank;
    private int score;
    private List<MarkGroup> groups;

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setGroups(List<MarkGroup> groups) {
        this.groups = groups;
    }

    public void addItem(MarkSummary summary) {
    }

    public void setSummary(String extSummary) {
    }

    /**
     * A word with its description, plus a uri and a name; getText returns name, not word, so the
     * two texts are set and read separately.
     */
    public static class MarkSummary {
        private String word;
        private String desc;

        public String getWord() {
            return word;
        }

        public String getDesc() {
            return desc;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        private String uri;
        private String name;

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads name, the value setName stored; word is reached only through getWord.
         */
        public String getText() {
            return name;
        }
    }

    /**
     * A group of keyword strings; setWords keeps the list passed in.
     */
    public static class MarkGroup {
        private List<String> words;

        public void setWords(List<String> words) {
            this.words = words;
        }

        public void setFlag(boolean flag) {
        }

        public void setName(String name) {
        }

        public void setTitle(String title) {
        }

        public void setSubtitle(String subtitle) {
        }

        public void setNote(String note) {
        }

        public void setIndex(int index) {
        }

        public void setType(FileSize type) {
        }
    }
    private int goodCount;

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getGoodCount() {
        return goodCount;
    }
    /**
     * Integer with no unit applied here; 0 until setChatTime.
     */
    private int chatTime;

    public void setChatTime(int chatTime) {
        this.chatTime = chatTime;
    }

    public int getChatTime() {
        return chatTime;
    }
    /**
     * Kept as text exactly as set; nothing here parses it.
     */
    private String ratio;

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRatio() {
        return ratio;
    }
    private MarkSummary allMark;

    public void setAllMark(MarkSummary allMark) {
        this.allMark = allMark;
    }

    public MarkSummary getAllMark() {
        return allMark;
    }

    /**
     * Null until setMarks; setMarks keeps the caller's list itself, so edits to that list show
     * through getMarks.
     */
    private List<ChatMarkItem> marks;

    public void setMarks(List<ChatMarkItem> marks) {
        this.marks = marks;
    }

    public List<ChatMarkItem> getMarks() {
        return marks;
    }

    /** One user's mark on a chat: stars, time, text, the reply and who wrote it. */
    public static class ChatMarkItem implements Serializable {
        /**
         * One mark's fields; each defaults to Java's zero value (0, false or null) until its
         * setter runs, and each getter returns it unchanged.
         */
        private int star;
        private String markTime;
        private String content;
        private String replyContent;
        private boolean canReply;
        private String id;
        private UserInfo2 user;
        private List<String> keywords;

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getMarkTime() {
            return markTime;
        }

        public void setMarkTime(String markTime) {
            this.markTime = markTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public boolean isCanReply() {
            return canReply;
        }

        public void setCanReply(boolean canReply) {
            this.canReply = canReply;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public UserInfo2 getUser() {
            return user;
        }

        public void setUser(UserInfo2 user) {
            this.user = user;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }
    }
}
