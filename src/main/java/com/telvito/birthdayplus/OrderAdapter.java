package com.telvito.birthdayplus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.OrderEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

/**
 * The orders of ShareOrderListActivity, one row each: the goods picture, its name and the order's
 * description.
 */
public class OrderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<OrderEntity> orders = new ArrayList<>();

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public OrderEntity getOrder(int index) {
        return orders.get(index);
    }

    /** Replaces the rows with the first page. */
    public void setOrders(ArrayList<OrderEntity> first) {
        orders.clear();
        orders.addAll(first);
        notifyDataSetChanged();
    }

    public void addOrders(ArrayList<OrderEntity> more) {
        orders.addAll(more);
        notifyDataSetChanged();
    }

    public void removeOrder(int index) {
        orders.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            int padding = BirthdayUtils.dipToPx(context, 10f);
            row.setPadding(padding, padding, padding, padding);
            int side = BirthdayUtils.dipToPx(context, 60f);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(side, side));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        OrderEntity order = orders.get(position);
        Glide.with(context).load(order.getImage()).into((ImageView) row.getChildAt(0));
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(order.getName());
        ((TextView) texts.getChildAt(1)).setText(order.getDesc());
        return row;
    }
}
