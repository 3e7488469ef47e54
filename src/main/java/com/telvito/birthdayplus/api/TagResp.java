/*
 * Holds a list of tag entries that starts empty and is replaced whole by setTags.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.PositionInfo;

public class TagResp implements AdapterItem {
    private ArrayList<PositionInfo> tags = new ArrayList<>();

    public ArrayList<PositionInfo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<PositionInfo> tags) {
        this.tags = tags;
    }
}
