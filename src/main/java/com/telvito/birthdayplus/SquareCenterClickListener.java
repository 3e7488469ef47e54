package com.telvito.birthdayplus;

import android.view.View;

/**
 * Opens the user's square centre; a user who is not signed in signs in first (request 55) and
 * one without a square nickname sets it first.
 */
class SquareCenterClickListener implements View.OnClickListener {
    final SquareActivity activity;

    SquareCenterClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!com.telvito.birthdayplus.api.LuckyApi.isLoggedIn(activity)) {
            activity.toLogin(55);
        } else if (!com.telvito.birthdayplus.util.UserManager.hasSquareNickname(activity)) {
            activity.showNicknameInput(true);
        } else {
            activity.openSquareCenter();
        }
    }
}
