// Stand-in for the Sina Weibo SDK's SsoHandler: the Weibo client is never installed here, so authorization is
// answered as cancelled and no activity result belongs to Weibo.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.cancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
