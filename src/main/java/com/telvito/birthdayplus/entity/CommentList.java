package com.telvito.birthdayplus.entity;

import java.util.ArrayList;

/**
 * The server's answer listing one page of a post's comments: the records under "items".
 */
public class CommentList {

    private ArrayList<Comment> items;

    public ArrayList<Comment> getItems() {
        return items == null ? new ArrayList<Comment>() : items;
    }
}
