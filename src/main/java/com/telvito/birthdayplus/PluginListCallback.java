package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PluginInfo;

import java.util.ArrayList;
import java.util.Arrays;

import callback.ApiCallback;

/**
 * Takes the plugin list from the server in place of the built-in resource lists, then rebuilds the
 * screen's list. A failed request keeps the resource lists.
 */
class PluginListCallback implements ApiCallback<PluginInfo[]> {
    final PluginActivity activity;

    PluginListCallback(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, PluginInfo[] plugins) {
        if (plugins == null || activity.isFinishing()) {
            return;
        }
        activity.installedPlugins = new ArrayList(Arrays.asList(plugins));
        activity.onResume();
    }

    @Override
    public void onException(BirthdayPlusException e) {
    }
}
