/*
 * Forum hint data: a title and a list of topic preferences. The list starts empty and setTopics
 * replaces it.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.Preference;

import java.util.ArrayList;

public class ForumHintResp implements AdapterItem {

    private ArrayList<Preference> topics = new ArrayList<>();
    private String title;

    /**
     * Builds a new list from each topic's value, in topic order. An empty topic list gives an
     * empty result, and editing the returned names does not change the topics.
     */
    public ArrayList<String> getTopicNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Preference type : topics) {
            names.add(type.getValue());
        }
        return names;
    }

    public ArrayList<Preference> getTopics() {
        return topics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopics(ArrayList<Preference> topics) {
        this.topics = topics;
    }
}
