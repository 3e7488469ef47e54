package com.telvito.birthdayplus;

import android.view.View;

import com.google.gson.Gson;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.OrderEntity;

import org.json.JSONArray;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Shows a page of the server's "orders" (8 a page) in ShareOrderListActivity: a page asked for by
 * scrolling (loading set) is appended, any other replaces the list as page 0. A short page ends
 * the paging.
 */
public class LoadOrdersCallback implements ApiCallback<ApiResponse> {
    private final ShareOrderListActivity activity;

    public LoadOrdersCallback(ShareOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse data) {
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<OrderEntity> page = new ArrayList<>();
        JSONArray orders = data == null ? null : data.optJSONArray("orders");
        for (int i = 0; orders != null && i < orders.length(); i++) {
            page.add(new Gson().fromJson(orders.optJSONObject(i).toString(), OrderEntity.class));
        }
        if (activity.adapter == null) {
            activity.adapter = new OrderAdapter(activity);
            activity.listView.setAdapter(activity.adapter);
        }
        if (activity.loading) {
            activity.pageNum++;
            activity.adapter.addOrders(page);
        } else {
            activity.pageNum = 0;
            activity.adapter.setOrders(page);
        }
        activity.loading = false;
        activity.hasMore = page.size() >= 8;
        activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.loading = false;
        activity.showToast(e.getMessage());
    }
}
