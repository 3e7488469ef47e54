/*
 * Holds the selectable post types as a list that starts empty and is replaced whole by
 * setPostTypes, not merged.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.SelectOption;

public class PostTypeResp implements AdapterItem {
    private ArrayList<SelectOption> postTypes = new ArrayList<>();

    public ArrayList<SelectOption> getPostTypes() {
        return postTypes;
    }

    public void setPostTypes(ArrayList<SelectOption> postTypes) {
        this.postTypes = postTypes;
    }
}
