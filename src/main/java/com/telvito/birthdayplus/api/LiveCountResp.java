/*
 * Count summary for live rooms: a name, a count, a uri and a list of live users kept as string
 * maps, plus setters for several more fields. getUsers, getLiveUsers, getAnchors and getAvatars
 * all return the one users field.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.List;
import java.util.Map;

public class LiveCountResp implements AdapterItem {

    private String name;

    private int count;

    /**
     * Each map is one row from string keys to string values. The list is stored as given and is
     * null until setDetails runs.
     */
    private List<Map<String, String>> details;

    public void setNote(String note) {

    }

    public void setTag(String tag) {

    }

    public void setRank(int rank) {

    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetails(List<Map<String, String>> details) {
        this.details = details;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int totalNumber;
    private int watchNumbers;
    private String uri;
    private String title;
    private String subtitle;
    private List<Map<String, String>> users;

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setWatchNumbers(int watchNumbers) {
        this.watchNumbers = watchNumbers;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // The live users' avatars with their follow flags; the screens read them under several names.
    public void setUsers(List<Map<String, String>> users) {
        // Stores the caller's list itself, so later changes to that list appear through all four
        // getters. It is null until this setter is called.
        this.users = users;
    }

    public List<Map<String, String>> getUsers() {
        return users;
    }

    public List<Map<String, String>> getLiveUsers() {
        return users;
    }

    public List<Map<String, String>> getAnchors() {
        return users;
    }

    public List<Map<String, String>> getAvatars() {
        return users;
    }
}
