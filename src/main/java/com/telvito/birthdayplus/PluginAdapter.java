package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of PluginActivity: the plugin's name over its details and install status. installStatus
 * is -1 not installed, 0 a newer version is offered, 1 current. A tap on a plugin that is missing
 * or out of date opens its download address; a current one is started.
 */
class PluginAdapter extends BaseAdapter {
    private final Context context;
    private final Activity activity;
    private final ArrayList items;

    PluginAdapter(Context context, Activity activity, ArrayList items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final HashMap item = (HashMap) items.get(position);
        int status = (Integer) item.get("installStatus");
        String state = status < 0 ? "未安装" : (status == 0 ? "有新版本" : "已安装");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) item.get("pluginAppName"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.get("pluginDetail") + "  " + state);
        convertView.setOnClickListener(v -> open(item, status));
        return convertView;
    }

    private void open(HashMap item, int status) {
        Intent intent = null;
        if (status == 1) {
            intent = activity.getPackageManager().getLaunchIntentForPackage((String) item.get("pluginPackageName"));
        } else if (!TextUtils.isEmpty((String) item.get("downLoadurl"))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) item.get("downLoadurl")));
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
