package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

import app.forum.PrivilegeInfo;
import app.forum.PrivilegeItem;

/**
 * The privileges applied to an order, one row per key: the privilege's label and the amount it
 * takes off.
 */
public class PrivilegeInfoAdapter extends BaseAdapter {
    private final Context context;
    private final PrivilegeInfo info;

    public PrivilegeInfoAdapter(Context context, PrivilegeInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        return info.getItems() == null ? 0 : info.getItems().size();
    }

    @Override
    public PrivilegeItem getItem(int position) {
        if (info.getPrivilegeMap() == null) {
            return null;
        }
        return info.getPrivilegeMap().get(info.getItems().get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_privilege, parent, false);
        }
        PrivilegeItem item = getItem(position);
        TextView label = convertView.findViewById(R.id.privilege_label);
        TextView value = convertView.findViewById(R.id.privilege_value);
        label.setText(item == null ? "" : item.getLabel());
        value.setText(item == null ? "" : "-¥" + formatPrice(item.getValue()));
        return convertView;
    }

    private static String formatPrice(double price) {
        if (price == (long) price) {
            return String.valueOf((long) price);
        }
        return String.format("%.2f", price);
    }
}
