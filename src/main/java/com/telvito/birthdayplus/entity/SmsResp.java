/*
 * Carries a list of Post messages together with a category id; both start unset (a null list and
 * id 0) until their setters run.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.Post;

public class SmsResp implements AdapterItem {
    ArrayList<Post> messages;
    int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<Post> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Post> messages) {
        this.messages = messages;
    }

    /**
     * Accepts a total count but stores nothing.
     */
    public void setTotalCount(int totalCount) {
    }
}
