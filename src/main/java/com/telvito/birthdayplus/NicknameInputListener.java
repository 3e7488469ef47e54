package com.telvito.birthdayplus;

import android.widget.EditText;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppPrefs;

import app.forum.SnsAccountInfo;
import callback.ApiCallback;

/**
 * The OK button of the square's nickname dialog: saves the typed nickname on the server and for
 * the signed-in user; with needRefresh the user's square center opens afterwards.
 */
class NicknameInputListener implements AlertDialogs.ButtonClickListener {
    final SquareActivity activity;
    final EditText input;
    final boolean needRefresh;

    NicknameInputListener(SquareActivity activity, EditText input, boolean needRefresh) {
        this.activity = activity;
        this.input = input;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onClick(int which) {
        final String name = input.getText().toString().trim();
        if (name.length() == 0) {
            activity.showToast("昵称不能为空");
            return;
        }
        BirthdayApi.updateNickname(name, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                activity.showDialog("正在保存...");
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                activity.dismissDialog();
                SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
                if (user != null) {
                    user.setHasSquareInfo(1);
                    AppPrefs.saveUserInfo(activity, user);
                }
                AppPrefs.saveNickname(name);
                if (needRefresh && !activity.isFinishing()) {
                    activity.openSquareCenter();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.dismissDialog();
                if (e != null) {
                    activity.showToast(e.getMessage());
                }
            }
        });
    }
}
