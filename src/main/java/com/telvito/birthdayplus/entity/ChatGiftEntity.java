/*
 * Holds a chat's gift list: one list of GiftRecord entries, reached through several getter and
 * setter names that all read or replace the same all_info field. Each GiftRecord carries a kind, a
 * count and a gift count, a title and name, a gift id and image, a creation time and the sending
 * user, with extra getters that give the same values under the names the screens use. GiftAllInfo
 * holds a name and uri for an all-gifts entry.
 */
package com.telvito.birthdayplus.entity;

import app.forum.FileSize;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class ChatGiftEntity implements Serializable, AdapterItem {
    /**
     * Null until setAllInfo, setGifts or setRecords stores a list; all three keep the passed list
     * itself, not a copy, and the last call wins.
     */
    private List<GiftRecord> all_info;

    /**
     * Same list that getGifts returns.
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
        
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
        private String uri;

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * count and giftCount are separate fields; setting one leaves the other unchanged, so a record
     * filled through setGiftCount still reads 0 from getCount.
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
        private int giftId;

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getGiftId() {
            return giftId;
        }
        private int giftCount;

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public int getGiftCount() {
            return giftCount;
        }
        private String img;

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }
        private String createdAt;

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCreatedAt() {
            return createdAt;
        }
        private com.telvito.birthdayplus.api.parser.UserInfo2 user;

        public void setUser(com.telvito.birthdayplus.api.parser.UserInfo2 user) {
            this.user = user;
        }

        public com.telvito.birthdayplus.api.parser.UserInfo2 getUser() {
            return user;
        }

        /**
         * Returns createdAt unchanged, so the date text is whatever was set; getGiftImage and
         * getSender likewise return img and user.
         */
        public String getDate() {
            return createdAt;
        }

        public String getGiftImage() {
            return img;
        }

        public com.telvito.birthdayplus.api.parser.UserInfo2 getSender() {
            return user;
        }
    }

    private GiftAllInfo allGift;

    /**
     * Second name for getAllInfo.
     */
    public List<GiftRecord> getGifts() {
        return all_info;
    }

    public void setAllGift(GiftAllInfo allGift) {
        this.allGift = allGift;
    }

    public void setGifts(List<GiftRecord> all_info) {
        this.all_info = all_info;
    }

    public void setRecords(List<GiftRecord> all_info) {
        this.all_info = all_info;
    }
}
