package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.RouteDetail;

import callback.ApiCallback;

/**
 * The matched person of the route screen: shows the content with the detail; a failure is told
 * by a toast and leaves the content hidden.
 */
class RouteCallback implements ApiCallback<RouteDetail> {
    private final FadeRouteActivity activity;

    RouteCallback(FadeRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, RouteDetail detail) {
        if (activity.isFinishing() || detail == null) {
            return;
        }
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.showDetail(detail);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
