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
 * The OK button of the post screen's nickname dialog: saves the nickname on the server and for the
 * signed-in user, then offers to send what was typed.
 */
class NicknameConfirmListener implements AlertDialogs.ButtonClickListener {
    final SquareDetailActivity activity;
    final EditText input;

    NicknameConfirmListener(SquareDetailActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(int which) {
        final String name = input.getText().toString().trim();
        if (name.length() == 0) {
            activity.showMessage("昵称不能为空");
            return;
        }
        BirthdayApi.updateNickname(name, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                activity.showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                activity.dismissProgressDialog();
                SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
                if (user != null) {
                    user.setHasSquareInfo(1);
                    AppPrefs.saveUserInfo(activity, user);
                }
                AppPrefs.saveNickname(name);
                if (!activity.isFinishing()) {
                    activity.confirmSend();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.dismissProgressDialog();
                if (e != null) {
                    activity.showMessage(e.getMessage());
                }
            }
        });
    }
}
