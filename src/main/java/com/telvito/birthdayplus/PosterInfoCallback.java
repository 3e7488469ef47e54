package com.telvito.birthdayplus;

import android.content.Intent;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * The poster's user info (pendingId): opens that user's square center with the nickname the
 * server gave, with the request code (2) that makes the post screen look at its comment hint
 * again afterwards.
 */
class PosterInfoCallback implements ApiCallback<BaseResp> {
    final SquareDetailActivity activity;

    PosterInfoCallback(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        activity.dismissProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, SquareCenterActivity.class);
        intent.putExtra("uid", activity.pendingId);
        if (data != null) {
            intent.putExtra("nickname", data.getHeader("nickname"));
        }
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgressDialog();
        if (e != null) {
            activity.showMessage(e.getMessage());
        }
    }
}
