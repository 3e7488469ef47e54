package com.telvito.birthdayplus;

import callback.ApiCallback;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.LuckyResult;

/**
 * The chance screen's status: the current match is shown (none shows the "no match" state); a failure is told by a toast.
 */
class LuckyLoadCallback implements ApiCallback<LuckyResult> {
    private final LuckyChanceActivity activity;

    LuckyLoadCallback(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, LuckyResult result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.bindResult(result);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing()) {
            activity.showToast(e.getMessage());
        }
    }
}
