package com.telvito.birthdayplus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.telvito.birthdayplus.util.PayHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

import model.PayResult;

/**
 * Receives the Alipay result that PayHelper posts for PayActivity: "9000" is paid, "8000" is
 * still being confirmed, anything else failed or was cancelled.
 */
class PayResultHandler extends Handler {
    private final WeakReference<PayActivity> activityRef;

    PayResultHandler(PayActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        PayActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || msg.what != PayHelper.MSG_PAY_RESULT) {
            return;
        }
        activity.hideProgress();
        String status = new PayResult((Map<String, String>) msg.obj).getResultStatus();
        if (TextUtils.equals(status, "9000")) {
            activity.onPaySuccess();
        } else if (TextUtils.equals(status, "8000")) {
            activity.showToast("支付结果确认中");
        } else {
            activity.showToast("付款失败");
        }
    }
}
