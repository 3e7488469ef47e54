/*
 * Pairs an online flag with a map from string keys to org.json JSONObject values. The map starts
 * empty and the flag false, and both setters replace their values without copying.
 */
package com.telvito.birthdayplus.api;

import java.util.HashMap;

import adapter.AdapterItem;
import org.json.JSONObject;

public class NimStatusResp implements AdapterItem {
    private HashMap<String, JSONObject> statuses = new HashMap<>();
    private boolean online;

    public HashMap<String, JSONObject> getStatuses() {
        return statuses;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setStatuses(HashMap<String, JSONObject> statuses) {
        this.statuses = statuses;
    }
}
