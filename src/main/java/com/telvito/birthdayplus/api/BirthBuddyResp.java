/*
 * Carries a list of Person buddies that starts empty. getBuddies returns the stored list itself,
 * and setBuddies replaces it.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Person;
import adapter.AdapterItem;

import java.util.ArrayList;

public class BirthBuddyResp implements AdapterItem {
    private ArrayList<Person> buddies = new ArrayList<>();

    public ArrayList<Person> getBuddies() {
        return buddies;
    }

    public void setBuddies(ArrayList<Person> buddies) {
        this.buddies = buddies;
    }
}
