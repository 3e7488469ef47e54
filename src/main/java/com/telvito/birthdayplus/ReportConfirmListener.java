package com.telvito.birthdayplus;

import android.content.DialogInterface;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;

import callback.ApiCallback;

/**
 * "确定" in the report dialog: reports the shown post to the server.
 */
class ReportConfirmListener implements DialogInterface.OnClickListener {
    final SquareDetailActivity activity;

    ReportConfirmListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LuckyApi.reportContent(activity.post.getId(), new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                activity.showMessage("举报成功");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (e != null) {
                    activity.showMessage(e.getMessage());
                }
            }
        });
    }
}
