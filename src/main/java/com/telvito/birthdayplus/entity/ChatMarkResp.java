/*
 * Response wrapper for a chat mark page: a mark entity, a separate chat mark entity, the user's
 * chat status and live permission as ints, a list of user marks and a live gift entity. Each
 * getter returns exactly what its setter stored, defaulting to 0 or null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class ChatMarkResp implements Serializable, AdapterItem {

    private List<KeyWordsEntity> key_words;
    private ChatMarkEntity mark;

    public ChatMarkEntity getMark() {
        return mark;
    }

    public void setMark(ChatMarkEntity mark) {
        this.mark = mark;
    }


    public void setKeyWords(List<KeyWordsEntity> key_words) {
        this.key_words = key_words;
    }

    public void setCode(int code) {
    }

    public void setStatus(int status) {
    }

    public void setGift(ChatGiftEntity gift) {
    }
        private int chatStatus;

        /** Whether the user takes chats now (1 on, else off). */
        public void setChatStatus(int chatStatus) {
            this.chatStatus = chatStatus;
        }

        public int getChatStatus() {
            return chatStatus;
        }
        /**
         * An int like chatStatus; 0 until setCanLive runs.
         */
        private int canLive;

        public void setCanLive(int canLive) {
            this.canLive = canLive;
        }

        public int getCanLive() {
            return canLive;
        }
        private List<KeyWordsEntity> userMarks;

        public void setUserMarks(List<KeyWordsEntity> userMarks) {
            this.userMarks = userMarks;
        }

        public List<KeyWordsEntity> getUserMarks() {
            return userMarks;
        }
        /**
         * chatMark is a separate field from mark; setMark does not fill getChatMark, nor the other
         * way round.
         */
        private ChatMarkEntity chatMark;

        public void setChatMark(ChatMarkEntity chatMark) {
            this.chatMark = chatMark;
        }

        public ChatMarkEntity getChatMark() {
            return chatMark;
        }
        /**
         * The gift entity for live sessions, null until setLiveGift.
         */
        private ChatGiftEntity liveGift;

        public void setLiveGift(ChatGiftEntity liveGift) {
            this.liveGift = liveGift;
        }

        public ChatGiftEntity getLiveGift() {
            return liveGift;
        }
}
