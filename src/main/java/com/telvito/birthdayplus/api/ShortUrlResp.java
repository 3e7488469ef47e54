/*
 * Holds short-URL items in a list that starts empty and is replaced whole by setUrls.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.ShortUrlItem;

public class ShortUrlResp implements AdapterItem {
    private ArrayList<ShortUrlItem> urls = new ArrayList<ShortUrlItem>();

    public ArrayList<ShortUrlItem> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<ShortUrlItem> urls) {
        this.urls = urls;
    }

}
