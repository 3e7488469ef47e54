package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.FeedbackMsg;

import callback.ApiCallback;

/**
 * Sends the survey of CakeFeedbackActivity as feedback: the chosen reason (or the written one)
 * with its score from scoreMap; with no reason chosen it asks for one and sends nothing.
 */
public class FeedbackSubmitListener implements View.OnClickListener {
    private final CakeFeedbackActivity activity;

    public FeedbackSubmitListener(CakeFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedIndex == -1) {
            activity.showToast("请选择原因");
            return;
        }
        String content = activity.selectedIndex < activity.reasons.size()
                ? String.valueOf(activity.reasons.get(activity.selectedIndex))
                : activity.feedbackInput.getText().toString();
        BirthdayApi.sendFeedback(content, activity.scoreMap.get(activity.selectedIndex), new ApiCallback<FeedbackMsg>() {
            @Override
            public void onPreExecute() {
                activity.showProgress();
            }

            @Override
            public void onComplete(int statusCode, FeedbackMsg data) {
                activity.dismissProgress();
                activity.showToast("感谢您的反馈");
                activity.finish();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.dismissProgress();
                activity.showToast(e.getMessage());
            }
        });
    }
}
