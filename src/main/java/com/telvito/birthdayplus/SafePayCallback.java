package com.telvito.birthdayplus;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * Answer to PayActivity's "safepay" request: the server's signed order string ("pay_info") goes
 * on to the Alipay SDK through PayActivity.startSafePay.
 */
class SafePayCallback implements ApiCallback<BaseResp> {
    private final PayActivity activity;

    SafePayCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress("正在获取支付信息");
    }

    @Override
    public void onComplete(int statusCode, BaseResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        String payInfo = resp == null ? null : resp.get("pay_info");
        if (TextUtils.isEmpty(payInfo)) {
            activity.showToast("付款失败");
            return;
        }
        PayActivity.startSafePay(activity, payInfo);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        activity.showToast(e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "付款失败");
    }
}
