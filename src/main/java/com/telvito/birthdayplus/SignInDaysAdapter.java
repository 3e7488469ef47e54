package com.telvito.birthdayplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The days of a seven-day sign-in run; the first signInDays of them are marked as signed in.
 */
public class SignInDaysAdapter extends BaseAdapter {
    private static final int DAYS = 7;
    private final Context context;
    private final int signInDays;

    public SignInDaysAdapter(Context context, int signInDays) {
        this.context = context;
        this.signInDays = signInDays;
    }

    @Override
    public int getCount() {
        return DAYS;
    }

    @Override
    public Integer getItem(int position) {
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_in_day, parent, false);
        }
        TextView day = convertView.findViewById(R.id.sign_in_day);
        day.setText("第" + getItem(position) + "天");
        day.setSelected(position < signInDays);
        return convertView;
    }
}
