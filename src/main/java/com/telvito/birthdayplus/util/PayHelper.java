package com.telvito.birthdayplus.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands a signed order string from the server to the Alipay SDK on a worker thread. The SDK's
 * result map is posted to the handler as message 1 (see PayResultHandler).
 */
public class PayHelper {

    public static final int MSG_PAY_RESULT = 1;

    /** Returns false, and starts nothing, when there is no order string. */
    public boolean pay(final String payInfo, final Handler handler, final Activity activity) {
        if (TextUtils.isEmpty(payInfo)) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                Message msg = handler.obtainMessage(MSG_PAY_RESULT, result);
                handler.sendMessage(msg);
            }
        }).start();
        return true;
    }
}
