package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.SquareCategoryList;

import callback.ApiCallback;

/**
 * The square's channels: each becomes a page of the pager and a tab; when they cannot be loaded
 * the empty area is shown, and a tap on it asks again.
 */
class SquareInfoCallback implements ApiCallback<SquareCategoryList> {
    final SquareActivity activity;

    SquareInfoCallback(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showDialog("正在加载...");
    }

    @Override
    public void onComplete(int statusCode, SquareCategoryList data) {
        activity.dismissDialog();
        if (activity.isFinishing() || data == null) {
            return;
        }
        activity.emptyContainer.setVisibility(View.GONE);
        activity.pagerAdapter.setCategories(data.getItems());
        activity.indicator.updateTabs();
        activity.checkNewMessages();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissDialog();
        if (activity.isFinishing()) {
            return;
        }
        activity.emptyContainer.setVisibility(View.VISIBLE);
        if (e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
