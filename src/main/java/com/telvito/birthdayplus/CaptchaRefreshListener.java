/*
 * Refreshes a captcha image on tap. Each click asks BirthdayApi for a new captcha and passes a
 * CaptchaResponseCallback, which reads this listener's activity and image view to apply the
 * result.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;

import com.telvito.birthdayplus.api.BirthdayApi;

class CaptchaRefreshListener implements View.OnClickListener {
    final UserCertifyActivity activity;
    final ImageView imageView;

    CaptchaRefreshListener(UserCertifyActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        BirthdayApi.getCaptcha(new CaptchaResponseCallback(this));
    }
}
