package com.telvito.birthdayplus;

import callback.ApiCallback;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.LuckyResult;

/**
 * The answer of a search: a match is revealed; none shows the "no match" state; a refused search asks the user to top up points. Either way the screen can spin again.
 */
class LuckyCandidateCallback implements ApiCallback<LuckyResult> {
    private final LuckyChanceActivity activity;

    LuckyCandidateCallback(LuckyChanceActivity activity) {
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
        if (result == null) {
            activity.ready = true;
            activity.bindResult(null);
            return;
        }
        activity.showLuckyResult(result);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (activity.isFinishing()) {
            return;
        }
        activity.ready = true;
        activity.bindResult(null);
        activity.showNotEnoughDialog();
    }
}
