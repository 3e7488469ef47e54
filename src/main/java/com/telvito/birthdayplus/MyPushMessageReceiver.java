/*
 * Handles Baidu push callbacks. On a successful bind it uploads a token made of userId, a vertical
 * bar and channelId, then stores the same token locally as JSON with a time and a type.
 * Pass-through messages and notification clicks go through the same steps. The text is parsed into
 * a BaseAction, and any result is handed to ActionService through a service intent under the extra
 * key "action". The remaining callbacks do nothing.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.telvito.birthdayplus.push.BaseAction;
import com.telvito.birthdayplus.push.PushActionParser;
import com.telvito.birthdayplus.service.ActionService;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtil;

import java.util.List;

import org.json.JSONObject;

import com.telvito.birthdayplus.utils.PushManager;
import app.device.CompressUtil;

/**
 * 百度推送的消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * 绑定结果回调，保存并记录 userId|channelId 作为推送 token。
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Either id being non-empty is enough. The token always has the form userId|channelId, for
        // example "u1|c9".
        if (StringUtil.isNotEmpty(userId) || StringUtil.isNotEmpty(channelId)) {
            // The token is uploaded before the local record is built, so the upload still happens
            // if building the JSON fails.
            PushManager.Companion.uploadToken(context, userId + "|" + channelId);
            try {
                JSONObject json = new JSONObject();
                json.put("time", CompressUtil.currentTimestamp());
                json.put("type", "百度推送");
                json.put("token", userId + "|" + channelId);
                // The stored value is a JSON string with time, type and token. Any exception is
                // swallowed, and the previously stored value is then left untouched.
                AppUtils2.setPushDeviceToken(context, json.toString());
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 接收透传消息，解析成动作后交给ActionService处理。
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Empty messages are dropped without starting anything.
        if (StringUtil.isNotEmpty(message)) {
            Log.e("test", message);
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, ActionService.class);
            // A null result means the text was not turned into an action, and no service is
            // started.
            BaseAction action = PushActionParser.parseAction(message);
            if (action != null) {
                serviceIntent.putExtra("action", action);
                serviceIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * 通知被点击时，解析自定义内容后交给ActionService处理。
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // This flag is set before the content check, so any click counts as a start from push,
        // even one with no custom content.
        MyApplication.getInstance().setStartedFromPush(true);
        if (StringUtil.isNotEmpty(customContentString)) {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, ActionService.class);
            // Unlike onMessage, this parses the notification's custom content rather than the
            // message body.
            BaseAction action = PushActionParser.parseAction(customContentString);
            if (action != null) {
                serviceIntent.putExtra("action", action);
                serviceIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Arrival, tag, unbind and tag-listing results are ignored.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {

    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode,
                           List<String> tags, String requestId) {

    }
}
