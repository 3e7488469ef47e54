/*
 * Collects app items through addApp into a list created on the first call, so getApps returns null
 * until something is added.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import app.forum.AppItem;
import adapter.AdapterItem;

public class MoreAppsResp implements AdapterItem {
    private ArrayList<AppItem> apps = null;

    public void addApp(AppItem app) {
        if (apps == null) {
            apps = new ArrayList<AppItem>();
        }
        apps.add(app);
    }

    public ArrayList<AppItem> getApps() {
        return apps;
    }
}
