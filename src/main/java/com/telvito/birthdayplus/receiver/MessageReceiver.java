/*
 * Receives MiPush callbacks. A content message is parsed into an action, and the action is passed
 * to ActionService as the "action" extra. After a non-empty message, a start of CoreService is
 * attempted whether or not parsing succeeded. A successful "register" command result uploads the
 * returned token through PushManager and saves it as JSON in preferences; notification callbacks
 * only defer to the superclass.
 */
package com.telvito.birthdayplus.receiver;

import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.push.BaseAction;
import com.telvito.birthdayplus.push.PushActionParser;
import com.telvito.birthdayplus.service.ActionService;
import com.telvito.birthdayplus.service.CoreService;
import com.telvito.birthdayplus.utils.PrefUtil;
import com.telvito.birthdayplus.utils.StringUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

import com.telvito.birthdayplus.utils.PushManager;
import app.device.DeviceInfo;

public class MessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // A null message or empty content prints an error and starts neither service.
        if (message == null || StringUtil.isEmpty(message.getContent())) {
            System.out.println("错误的推送内容");
            return;
        }
        String data = message.getContent();
        Intent intent = new Intent();
        intent.setClass(context, ActionService.class);
        // The parser may return null, in which case ActionService is skipped but CoreService is
        // still started below.
        BaseAction action = PushActionParser.parseAction(data);
        if (action != null) {
            // Records whether the message arrived through a notification before the action is
            // attached to the intent.
            action.setFromNotify(message.isNotified());
            intent.putExtra("action", action);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }
        try {
            // Any exception from starting CoreService is swallowed.
            context.startService(new Intent(context, CoreService.class));
        } catch (Exception e) {

        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        // Missing or short argument lists yield null rather than an index error; the first
        // argument is used as the token.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a zero result code together with a non-empty token leads to the upload and
            // save.
            if (commandMessage.getResultCode() == 0L && StringUtil.isNotEmpty(cmdArg1)) {
                //注册小米推送
                PushManager.Companion.uploadToken(context, "xiaomi" + ":" + cmdArg1);
                try {
                    JSONObject o = new JSONObject();
                    o.put("time", DeviceInfo.getImei(context));
                    o.put("type", "小米推送");
                    o.put("token", "xiaomi:" + cmdArg1);
                    // Any failure while building or saving the JSON is ignored, so the upload
                    // above still stands.
                    PrefUtil.savePushToken(context, o.toString());
                } catch (Exception e) {

                }
            }
        }
    }
}
