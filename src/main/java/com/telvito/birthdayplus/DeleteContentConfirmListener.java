package com.telvito.birthdayplus;

import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;

import callback.ApiCallback;

/**
 * "删除" in the delete dialog: deletes the shown post on the server, then closes the screen telling
 * the list (request 99) to drop the post.
 */
class DeleteContentConfirmListener implements DialogInterface.OnClickListener {
    final SquareDetailActivity activity;

    DeleteContentConfirmListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String contentId = activity.post.getId();
        LuckyApi.deleteContent(contentId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                activity.showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                activity.dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("delete", true);
                intent.putExtra("contentId", contentId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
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
