/*
 * Collects plugins through addPlugin into a list created on the first call; getPlugins returns
 * null until then, so callers must check before iterating.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Plugin;
import adapter.AdapterItem;

import java.util.ArrayList;

public class PluginListResp implements AdapterItem {
    private ArrayList<Plugin> plugins = null;

    public void addPlugin(Plugin p) {
        if (this.plugins == null) {
            this.plugins = new ArrayList<Plugin>();
        }
        this.plugins.add(p);
    }

    public ArrayList<Plugin> getPlugins() {
        return this.plugins;
    }
}
