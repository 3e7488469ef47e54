/*
 * Groups three parts of a record list, each in its own small static nested holder: a count, a
 * score, and a detail with tags and a total. All three start null and are attached through
 * setters.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;

public class XinyuRecordListResp implements AdapterItem {
    private RecordCount count;
    private RecordScore score;
    private RecordDetail detail;

    public RecordCount getCount() {
        return count;
    }

    public RecordScore getScore() {
        return score;
    }

    public RecordDetail getDetail() {
        return detail;
    }

    public void setCount(RecordCount count) {
        this.count = count;
    }

    public void setScore(RecordScore score) {
        this.score = score;
    }

    public void setDetail(RecordDetail detail) {
        this.detail = detail;
    }

    public static class RecordCount {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class RecordScore {
        private int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    public static class RecordDetail {
        /**
         * Unlike the list fields in the response classes, tags has no initial value, so getTags
         * returns null until setTags is called.
         */
        private ArrayList<String> tags;
        /**
         * total is stored on its own and is not derived from the size of the tag list.
         */
        private int total;

        public ArrayList<String> getTags() {
            return tags;
        }

        public int getTotal() {
            return total;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

}
