package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class ChatMarkResp implements Serializable, AdapterItem {

    /**
     * Written only by setKeyWords. No getter in this class reads it.
     */
    private List<KeyWordsEntity> key_words;
    private ChatMarkEntity mark;

    /**
     * Null until setMark is called.
     */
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
}
