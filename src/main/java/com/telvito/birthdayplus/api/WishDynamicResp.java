/*
 * Bundles a WishDynamicEntity list with text content, share data, a pinned flag and the related
 * Person, as a Serializable AdapterItem filled through setters. Since no serialVersionUID is
 * declared, Java derives one from the class structure.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.WishDynamicEntity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holding one page of wish dynamics. hasMore holds whether the viewer is the page's
 * birthday person (the server's is_shou_xing).
 */
public class WishDynamicResp implements AdapterItem, Serializable {
    /**
     * Starts empty; setDynamics swaps in the caller's list by reference, and getDynamics returns
     * that same list.
     */
    private ArrayList<WishDynamicEntity> dynamics = new ArrayList<WishDynamicEntity>();
    private String content;
    private boolean hasMore;
    /**
     * share and person stay null until set. Objects stored in them must be Serializable for an
     * instance holding them to be written.
     */
    private ShareEntity share;
    private boolean pinned;
    private Person person;

    public String getContent() {
        return content;
    }

    public ArrayList<WishDynamicEntity> getDynamics() {
        return dynamics;
    }

    public ShareEntity getShare() {
        return share;
    }

    public Person getPerson() {
        return person;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamics(ArrayList<WishDynamicEntity> dynamics) {
        this.dynamics = dynamics;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

}
