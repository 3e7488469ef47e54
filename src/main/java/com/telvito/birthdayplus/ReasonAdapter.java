package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The reasons of CakeFeedbackActivity, one checkable row each; the row at selectedIndex is checked.
 */
public class ReasonAdapter extends BaseAdapter {
    private final CakeFeedbackActivity activity;

    public ReasonAdapter(CakeFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) activity.getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        row.setText(String.valueOf(activity.reasons.get(position)));
        row.setChecked(position == activity.selectedIndex);
        return row;
    }
}
