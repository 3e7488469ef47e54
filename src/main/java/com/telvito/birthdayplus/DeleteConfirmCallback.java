package com.telvito.birthdayplus;

import com.telvito.birthdayplus.entity.OrderEntity;
import com.telvito.birthdayplus.utils.AlertDialogs;

/**
 * Confirming the delete dialog of ShareOrderListActivity cancels that order on the server.
 */
public class DeleteConfirmCallback implements AlertDialogs.ButtonClickListener {
    private final ShareOrderListActivity activity;
    private final OrderEntity item;
    private final int index;

    public DeleteConfirmCallback(ShareOrderListActivity activity, OrderEntity item, int index) {
        this.activity = activity;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(int which) {
        activity.cancelOrder(item, index);
    }
}
