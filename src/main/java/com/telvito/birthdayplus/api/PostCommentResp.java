/*
 * Holds one page of post comments together with a total, a message, an ask button, a banner and a
 * tips count, filled through setters and read through getters. Three setters take
 * PostCommentParser2's field names and write the same fields as the standard setters, so whichever
 * of a pair runs last wins. Only comments starts non-null, as an empty list; the other references
 * stay null until set.
 */
package com.telvito.birthdayplus.api;

import com.talnedor.framework.network.model.result.AskButtonEntity;
import com.telvito.birthdayplus.entity.PostCommentEntity;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.AddressInfo2;

public class PostCommentResp implements AdapterItem {
    /**
     * Starts as an empty list, so getComments returns null only after setComments or setItems is
     * given null.
     */
    private ArrayList<PostCommentEntity> comments = new ArrayList<>();
    private AddressInfo2 pageInfo;
    private int total;
    private String message;
    private AskButtonEntity askButton;

    public String getMessage() {
        return message;
    }

    public AskButtonEntity getAskButton() {
        return askButton;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAskButton(AskButtonEntity askButton) {
        this.askButton = askButton;
    }

    public ArrayList<PostCommentEntity> getComments() {
        return comments;
    }

    public int getTotal() {
        return total;
    }

    public AddressInfo2 getPageInfo() {
        return pageInfo;
    }

    public void setComments(ArrayList<PostCommentEntity> comments) {
        this.comments = comments;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageInfo(AddressInfo2 pageInfo) {
        this.pageInfo = pageInfo;
    }

    // PostCommentParser2's names for the same fields: the ask button, the comments and the tip
    // picture (kept as pageInfo).
    public void setButton(AskButtonEntity button) {
        this.askButton = button;
    }

    public void setItems(ArrayList<PostCommentEntity> items) {
        this.comments = items;
    }

    public void setTips(AddressInfo2 tips) {
        this.pageInfo = tips;
    }

    private String banner;
    /**
     * Stays 0 until setShowTipsNum runs; no other member reads or changes it.
     */
    private int showTipsNum;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getShowTipsNum() {
        return showTipsNum;
    }

    public void setShowTipsNum(int showTipsNum) {
        this.showTipsNum = showTipsNum;
    }
}
