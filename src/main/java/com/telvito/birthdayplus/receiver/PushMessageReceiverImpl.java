/*
 * Handles two push SDK callbacks. A tapped notification whose skip content parses to a URI with
 * host messagecenter opens MainFrameActivity with a position extra of 4. A received registration
 * id is logged and then uploaded through PushManager with a prefix.
 */
package com.telvito.birthdayplus.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.telvito.birthdayplus.MainFrameActivity;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import com.telvito.birthdayplus.utils.PushManager;

/**
 * 接收vivo push消息
 *
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "PushMessageReceiverImpl";


    public PushMessageReceiverImpl() {
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null skip content gives no URI, so a tap without a link does nothing.
        Uri uri = msg.getSkipContent() == null ? null : Uri.parse(msg.getSkipContent());
        if (uri != null && uri.getHost() != null && uri.getHost().equals("messagecenter")) {
            Intent intent = new Intent();
            intent.setClass(context, MainFrameActivity.class);
            intent.putExtra("position", 4);
            // The Context here need not be an Activity, and Android requires this flag to start an
            // activity from a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        String msg = "onReceiveRegId regId = " + regId;
        Log.d(TAG,msg);
        // A null id is still logged but is not uploaded.
        if (regId != null) {
            PushManager.Companion.uploadToken(context, "vivo:" + regId);
        }
    }
}
