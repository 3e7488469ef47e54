package com.telvito.birthdayplus;

import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** Result of the Weibo sign-in the about screen starts to follow the app's account. */
class AboutSnsCallback implements SnsCallback<Response> {
    final AboutActivity activity;

    AboutSnsCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(Response result) {
        activity.showToast("关注成功");
    }

    @Override
    public void onError(SnsException e) {
        activity.showToast(e.getMessage());
    }
}
