package com.telvito.birthdayplus.entity;

import app.forum.FileSize;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

/**
 * rank and score default to 0 and groups stays null until their setters run.
 */
public class ChatMarkEntity implements Serializable, AdapterItem {

    private int rank;
    private int score;
    /**
     * Written only by setGroups. No getter in this class reads it back.
     */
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
     * Word-and-description pair. Both stay null until set.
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

        public String getText() {
            return name;
        }
    }

    public static class MarkGroup {
        private List<String> words;

        /**
         * Keeps the caller's list reference, so later changes to that list show here.
         */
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
}
