/*
 * Handles broadcasts from the Baidu push service in two ways. Message broadcasts carry a payload
 * string, which is parsed into an action and handed to ActionService. Receive broadcasts carry a
 * JSON content blob, whose user and channel ids are joined and uploaded as the push token. Intents
 * with any other action, or with no action, are ignored.
 */
package com.telvito.birthdayplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvito.birthdayplus.push.BaseAction;
import com.telvito.birthdayplus.push.PushActionParser;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.service.ActionService;

import org.json.JSONException;
import org.json.JSONObject;

import com.telvito.birthdayplus.utils.PushManager;

public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning early on a null intent or empty action means the equals checks below never run
        // on a null action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.MESSAGE")) {// 接收透传cmd消息
            String message = intent.getExtras().getString("message_string");
            // An empty or absent message string ends handling, and no service is started.
            if (!TextUtils.isEmpty(message)) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(context, ActionService.class);
                // If the parser returns null, no service is started. Because putExtra needs a
                // Serializable or Parcelable value, the parsed action travels to the service
                // inside the intent.
                BaseAction pushMessage = PushActionParser.parseAction(message);
                if (pushMessage != null) {
                    serviceIntent.putExtra("action", pushMessage);
                    serviceIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startService(serviceIntent);
                }
            }
        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.RECEIVE")) { // 绑定

            String method = intent.getStringExtra("method");
            // The error code is read from the "error_msg" extra and defaults to 0. It is reported
            // before the content is checked, so it is reported even when no content follows.
            int errorCode = intent.getIntExtra("error_msg", 0);
            UserManager.reportError(context, errorCode);
            byte[] contentBytes = intent.getByteArrayExtra("content");
            if (contentBytes == null) {
                return;
            }
            // The bytes are decoded with the platform default charset.
            String content = new String(contentBytes);

            try {
                JSONObject json = new JSONObject(content);
                JSONObject response = json.optJSONObject("response_params");
                if (response != null) {
                    String channel_id = response.optString("channel_id");
                    String user_id = response.optString("user_id");
                    // The token is uploaded when either id is non-empty. The key has the form
                    // "user|channel": user "u1" and channel "c9" give "u1|c9", and a missing user
                    // id gives "|c9".
                    if (!TextUtils.isEmpty(channel_id)
                            || !TextUtils.isEmpty(user_id)) {
                        String key = user_id + "|" + channel_id;
                        PushManager.Companion.uploadToken(context, key);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and no token is uploaded.
                e.printStackTrace();
            }

        }

    }
}
