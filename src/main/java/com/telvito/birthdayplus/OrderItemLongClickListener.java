package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on an order of ShareOrderListActivity asks whether to delete it.
 */
public class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ShareOrderListActivity activity;

    public OrderItemLongClickListener(ShareOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.confirmDelete(position);
        return true;
    }
}
