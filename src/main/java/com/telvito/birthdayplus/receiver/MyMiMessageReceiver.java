/*
 * Receives push SDK callbacks. A successful register command yields a device token, which is
 * uploaded with a "xiaomi:" prefix and also stored locally as a small JSON record. A clicked
 * notification's content is parsed into an action and handed to ActionService. Notification
 * arrival is passed to the base class unchanged, and the register result is only logged.
 */
package com.telvito.birthdayplus.receiver;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.push.BaseAction;
import com.telvito.birthdayplus.push.PushActionParser;
import com.telvito.birthdayplus.service.ActionService;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.PushManager;
import com.telvito.birthdayplus.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.json.JSONObject;

import app.device.CompressUtil;
import app.device.Logger;

public class MyMiMessageReceiver extends MiPushMessageReceiver {
    // 注册
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        try {
            // The first argument of a successful register command (result code 0) is taken as the
            // token. Any exception here, such as from null arguments, is swallowed so that the
            // local save below still runs.
            if ("register".equals(message.getCommand()) && message.getResultCode() == 0L
                    && !message.getCommandArguments().isEmpty() && message.getCommandArguments().get(0) != null) {
                PushManager.Companion.uploadToken(MyApplication.getInstance().getApplicationContext(),
                        "xiaomi:" + message.getCommandArguments().get(0));
            }
        } catch (Exception e) {

        }
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read null-safely here, so a missing or short list yields null rather than
        // an exception.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command) && message.getResultCode() == 0L
                && StringUtils.isNotBlank(cmdArg1)) {
            try {
                JSONObject j = new JSONObject();
                // The stored record holds the time, a push type label and the prefixed token,
                // serialized as a JSON string. If JSON building fails, nothing is saved.
                j.put("time", CompressUtil.currentTimestamp());
                j.put("type", "小米推送");
                j.put("token", "xiaomi:" + cmdArg1);
                AppUtils2.setPushDeviceToken(context, j.toString());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Blank or missing content is rejected before parsing, because the parser receives the raw
        // content string.
        if (message == null || StringUtils.isBlank(message.getContent())) {
            System.out.println("错误的推送内容");
            return;
        }
        // 您可以根据自己的需求，添加额外的处理点击消息的方法代码，请与自己的消息跳转的代码放到同一个方法内
        String content = message.getContent();
        Intent i = new Intent();
        i.setClass(context, ActionService.class);
        // Content that the parser cannot turn into an action (a null result) is dropped with a
        // console message.
        BaseAction action = PushActionParser.parseAction(content);
        if (action == null) {
            System.out.println("错误的推送内容");
            return;
        }
        // The action records whether the SDK showed this message as a notification. It then
        // travels to ActionService as the "action" extra, and the service decides whether to run
        // it.
        action.setFromNotify(message.isNotified());
        i.putExtra("action", action);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(i);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Logger.logKeyed("fuck dmipush", message.toString());
    }

}
