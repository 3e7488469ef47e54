package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.telvito.birthdayplus.entity.SortItem;

import java.util.ArrayList;

/**
 * The groups a person can be put in (the add form's group dialog): one row a group, the current
 * group checked.
 */
public class GroupListAdapter extends BaseAdapter {
    private final ArrayList list;
    private final long selectedId;
    private final Activity activity;

    public GroupListAdapter(ArrayList list, long selectedId, Activity activity) {
        this.list = list;
        this.selectedId = selectedId;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) activity.getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_single_choice, parent, false);
        }
        SortItem group = (SortItem) list.get(position);
        row.setText(group.getName());
        row.setChecked(group.getId() == selectedId);
        return row;
    }
}
