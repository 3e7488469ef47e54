package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import app.forum.BlessItem;
import adapter.AdapterItem;

/**
 * Holds blessings. The list starts empty and non-null.
 */
public class WishBlessResp implements AdapterItem {
    private ArrayList<BlessItem> blessings = new ArrayList<BlessItem>();

    public ArrayList<BlessItem> getBlessings() {
        return blessings;
    }

    public void setBlessings(ArrayList<BlessItem> blessings) {
        this.blessings = blessings;
    }

}
