/*
 * Carries a titled list of PersonProfile entries plus a share title and share URL, as an
 * AdapterItem for list display.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import app.forum.PersonProfile;
import adapter.AdapterItem;

public class WhoRememberResp implements AdapterItem {
    private String title;
    private String shareTitle;
    private String shareUrl;
    /**
     * Starts empty so getItems returns a list before any setter runs; setItems replaces it with
     * the caller's list by reference.
     */
    private ArrayList<PersonProfile> items = new ArrayList<PersonProfile>();

    public ArrayList<PersonProfile> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(ArrayList<PersonProfile> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
    }

    public void setErrorMsg(String msg) {
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
