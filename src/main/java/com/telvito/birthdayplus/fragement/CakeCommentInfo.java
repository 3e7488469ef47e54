/*
 * Serializable holder for a list of comment entries, a rating and a comment count. getComments,
 * getCount, getScore, setCount and setScore are second names for getItems, getCommentCount,
 * getRating, setCommentCount and setRating, and read or write the same three fields.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeCommentInfo implements Serializable {
    /**
     * Stays null until setItems or the caller's deserialization assigns it.
     */
    private ArrayList<ShopItemVerbalizeEntity> items;
    private double rating;
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<ShopItemVerbalizeEntity> getItems() {
        return items;
    }

    public double getRating() {
        return rating;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setItems(ArrayList<ShopItemVerbalizeEntity> items) {
        this.items = items;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Returns the same list object as getItems, not a copy.
     */
    public ArrayList<ShopItemVerbalizeEntity> getComments() {
        return items;
    }

    public int getCount() {
        return commentCount;
    }

    public double getScore() {
        return rating;
    }

    public void setCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setScore(double rating) {
        this.rating = rating;
    }
}
