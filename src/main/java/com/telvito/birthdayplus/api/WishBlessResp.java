/*
 * Wraps a list of WishBlessItem blessings as an AdapterItem; the list starts empty, and
 * setBlessings replaces it with the given reference.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import com.telvito.birthdayplus.api.parser.WishBlessItem;
import adapter.AdapterItem;

public class WishBlessResp implements AdapterItem {
    private ArrayList<WishBlessItem> blessings = new ArrayList<WishBlessItem>();

    public ArrayList<WishBlessItem> getBlessings() {
        return blessings;
    }

    public void setBlessings(ArrayList<WishBlessItem> blessings) {
        this.blessings = blessings;
    }

}
