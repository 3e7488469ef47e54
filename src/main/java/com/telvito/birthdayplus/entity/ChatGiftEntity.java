package com.telvito.birthdayplus.entity;

import app.forum.FileSize;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class ChatGiftEntity implements Serializable, AdapterItem {
    /**
     * Null until setAllInfo is called.
     */
    private List<GiftRecord> all_info;

    /**
     * Returns the same list that was set, not a copy.
     */
    public List<GiftRecord> getAllInfo() {
        return all_info;
    }

    public void setAllInfo(List<GiftRecord> allInfo) {
        all_info = allInfo;
    }

    public void addItem(GiftAllInfo info) {
    }

    public static class GiftAllInfo {

        public void setTitle(String title) {
        }
        
        public void setIcon(String icon) {
        }
        
    }

    /**
     * One gift row with kind, count, title and name. count defaults to 0 and the reference fields
     * default to null.
     */
    public static class GiftRecord {
        private FileSize kind;
        private int count;
        private String title;
        private String name;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public FileSize getKind() {
            return kind;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setKind(FileSize kind) {
            this.kind = kind;
        }
        
        public void setLevel(int level) {
        	
        }
    }
}
