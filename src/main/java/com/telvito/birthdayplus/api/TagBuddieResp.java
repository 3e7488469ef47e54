/*
 * Pairs one tag string with the list of persons under it; the list starts empty and the tag null
 * until their setters run.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import adapter.AdapterItem;

public class TagBuddieResp implements AdapterItem {

    private ArrayList<Person> buddies = new ArrayList<>();
    private String tag;

    public ArrayList<Person> getBuddies() {
        return buddies;
    }

    public String getTag() {
        return tag;
    }

    public void setBuddies(ArrayList<Person> buddies) {
        this.buddies = buddies;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
