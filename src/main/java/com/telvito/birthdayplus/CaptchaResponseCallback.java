/*
 * Handles the reply to a captcha refresh started by CaptchaRefreshListener. It shows progress
 * while the request runs and hides it on failure or completion. A non-null reply replaces the
 * activity's stored ticket and image and displays the decoded image.
 */
package com.telvito.birthdayplus;

import android.widget.ImageView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

class CaptchaResponseCallback implements ApiCallback<BaseResp> {
    final CaptchaRefreshListener listener;

    CaptchaResponseCallback(CaptchaRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.activity.showProgress();
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        listener.activity.dismissProgress();
    }

    @Override
    public void onComplete(int totalRows, BaseResp iBase) {
        listener.activity.dismissProgress();
        if (iBase == null) {
            return;
        }
        // The captcha dialog's confirm button submits captchaTicket, so replacing it here keeps
        // the ticket paired with the image now shown.
        listener.activity.captchaTicket = iBase.getHeader("ticket");
        listener.activity.captchaImage = iBase.getHeader("img");
        ImageView imageView = listener.imageView;
        imageView.setImageBitmap(listener.activity.decodeBase64Bitmap(listener.activity.captchaImage));
    }
}
