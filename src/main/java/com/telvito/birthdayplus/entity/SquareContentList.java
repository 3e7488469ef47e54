package com.telvito.birthdayplus.entity;

import java.util.ArrayList;

/**
 * The server's answer listing one page of a channel's or a user's posts: the records under "items".
 */
public class SquareContentList {

    private ArrayList<SquareContent> items;

    public ArrayList<SquareContent> getItems() {
        return items == null ? new ArrayList<SquareContent>() : items;
    }
}
