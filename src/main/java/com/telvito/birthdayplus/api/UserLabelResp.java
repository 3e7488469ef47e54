/*
 * Holds the user's label groups in a list that starts empty and is replaced whole by
 * setUserLabels.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.TagGroup;

public class UserLabelResp implements AdapterItem {
    private ArrayList<TagGroup> userLabels = new ArrayList<>();

    public ArrayList<TagGroup> getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(ArrayList<TagGroup> userLabels) {
        this.userLabels = userLabels;
    }
}
