// Stand-in for the Baidu push SDK's PushMessageReceiver: the receiver apps subclass. With no Baidu push
// service nothing is delivered; the callbacks do nothing unless overridden.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
    }

    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    public void onMessage(Context context, String message, String customContentString) {
    }

    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }
}
