/*
 * Supplies rows of ActionItem tags to a list or grid widget: each row shows an image that Glide
 * loads from the item's action value and a caption taken from its target value. The adapter keeps
 * the caller's list and reads it by position, so that list's size drives getCount.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.forum.ActionItem;

public class RestrantTagAdapter extends BaseAdapter {
    ArrayList<ActionItem> tags;
    Activity activity;

    public RestrantTagAdapter(ArrayList<ActionItem> tags, Activity activity) {
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no row view is
        // reused.
        View view = activity.getLayoutInflater().inflate(2131494111, null);
        ImageView icon = (ImageView) view.findViewById(2131297716);
        TextView tx = (TextView) view.findViewById(2131301047);
        ActionItem tag = tags.get(position);
        Glide.with(activity).load(tag.getAction())
                .into(icon);
        tx.setText(tag.getTarget());


        return view;
    }
}
