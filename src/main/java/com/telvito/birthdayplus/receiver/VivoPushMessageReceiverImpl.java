/*
 * Handles push SDK callbacks for notification clicks and registration ids. A clicked message's
 * skip content is used twice. If it parses to a URI with host "messagecenter", the main activity
 * opens at position 4. Independently, the content is parsed into an action which, when non-null,
 * is marked as coming from a notification and run by ActionService. A non-empty registration id is
 * uploaded with a "vivo:" prefix.
 */
package com.telvito.birthdayplus.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.push.BaseAction;
import com.telvito.birthdayplus.push.PushActionParser;
import com.telvito.birthdayplus.service.ActionService;
import com.telvito.birthdayplus.utils.PushManager;
import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushMessageReceiverImpl extends VivoPushMessageReceiver {
    public static final String TAG = VivoPushMessageReceiverImpl.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // A null skip content gives a null URI, so the message-center branch is skipped, but the
        // same value is still passed to the action parser below.
        Uri uri = message.getSkipContent() == null ? null : Uri.parse(message.getSkipContent());
        if (uri != null && uri.getHost() != null && uri.getHost().equals("messagecenter")) {
            Intent i = new Intent();
            i.setClass(context, MainFrameActivity.class);
            i.putExtra("position", 4);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        Intent i = new Intent();
        i.setClass(context, ActionService.class);
        BaseAction action = PushActionParser.parseAction(message.getSkipContent());
        if (action != null) {
            action.setFromNotify(true);
        }
        if (action != null) {
            i.putExtra("action", action);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            PushManager.Companion.uploadToken(MyApplication.getInstance().getApplicationContext(), "vivo:" + id);
        }
    }
}
