package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped order of ShareOrderListActivity opens its review (action 4), where the order is shared.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final ShareOrderListActivity activity;

    public OrderItemClickListener(ShareOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onOrderAction(4, activity.adapter.getOrder(position));
    }
}
