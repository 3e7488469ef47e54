/*
 * Lists plugins with an install status for each one. onCreate asks ApiClient for the plugin list
 * through a callback that holds this activity, and every onResume rebuilds the rows and sets a new
 * PluginAdapter. Until installedPlugins is set, the rows come from four parallel string arrays in
 * resources; after that, they come from its PluginInfo entries. Each row is a map under fixed
 * keys.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.ListView;

import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.entity.PluginInfo;
import com.telvito.birthdayplus.utils.AppPackageUtils;
import com.telvito.birthdayplus.util.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PluginActivity extends BaseActivity {
    /**
     * Stays null until assigned from outside this class; once set, onResume builds the rows from
     * it instead of the resource arrays.
     */
    ArrayList installedPlugins;
    private ListView pluginList;
    private PluginAdapter pluginAdapter;
    private ArrayList pluginItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_layout);
        getSupportActionBar().setTitle("插件管理");
        pluginList = (ListView) findViewById(R.id.plugin_list);
        ApiClient.loadPlugins(new PluginListCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so installs or removals made while the user was away show up on
        // return.
        pluginItems = new ArrayList();
        if (installedPlugins == null) {
            String[] pluginNames = getResources().getStringArray(
                    R.array.plugin_name_list);
            String[] pluginPackageNames = getResources().getStringArray(
                    R.array.plugin_package_name_list);
            String[] pluginDetails = getResources().getStringArray(
                    R.array.plugin_details_list);
            String[] pluginDownloadUrls = getResources().getStringArray(
                    R.array.plugin_url_list);
            // The four arrays are read by the same index, so each must be at least as long as the
            // names array, or the loop throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < pluginNames.length; i++) {
                HashMap item = new HashMap();
                item.put("pluginAppName", pluginNames[i]);
                // A version code of 0 or more counts as installed (1) and a negative one as
                // missing (-1). Without a remote version there is no update state in this branch.
                if (AppPackageUtils.getVersionCode(getApplicationContext(),
                        pluginPackageNames[i]) >= 0) {
                    item.put("installStatus", 1);
                } else {
                    item.put("installStatus", -1);
                }
                item.put("pluginDetail", pluginDetails[i]);
                item.put("pluginPackageName", pluginPackageNames[i]);
                item.put("downLoadurl", pluginDownloadUrls[i]);
                pluginItems.add(item);
            }
        } else {
            for (int i = 0; i < installedPlugins.size(); i++) {
                HashMap item = new HashMap();
                item.put("pluginAppName",
                        ((PluginInfo) installedPlugins.get(i)).getName());
                int local = AppPackageUtils.getVersionCode(
                        getApplicationContext(),
                        ((PluginInfo) installedPlugins.get(i))
                                .getPackageName());
                // Three states. With a remote version of 12: a local version of -1 gives -1 (not
                // installed), 10 gives 0 (update available), and 12 or higher gives 1 (up to
                // date).
                if (local < 0) {
                    item.put("installStatus", -1);
                } else if (((PluginInfo) installedPlugins.get(i))
                        .getVersionCode() > local) {
                    item.put("installStatus", 0);
                } else {
                    item.put("installStatus", 1);
                }
                item.put("pluginDetail",
                        ((PluginInfo) installedPlugins.get(i)).getDetail());
                item.put("pluginPackageName",
                        ((PluginInfo) installedPlugins.get(i))
                                .getPackageName());
                item.put("downLoadurl",
                        ((PluginInfo) installedPlugins.get(i))
                                .getDownloadUrl());
                pluginItems.add(item);
            }
        }
        // A new adapter is created on each resume rather than refreshing the old one.
        pluginAdapter = new PluginAdapter(this, this, pluginItems);
        pluginList.setAdapter(pluginAdapter);
    }
}
