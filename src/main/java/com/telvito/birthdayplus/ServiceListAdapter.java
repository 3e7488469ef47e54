package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The service entries of the cloud birthday guide, one text row each.
 */
class ServiceListAdapter extends BaseAdapter {
    final FakeForFirstActivity activity;

    ServiceListAdapter(FakeForFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.serviceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.serviceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        textView.setText(activity.serviceItems.get(position));
        return textView;
    }
}
