/*
 * Extends the push SDK's service so that command, app and data messages are each logged at info
 * level with their toString. Each is then passed unchanged to the superclass handler, which keeps
 * the SDK's default processing.
 */
package com.telvito.birthdayplus.service;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class OPPOPushService extends PushService {

    /**
     * Shared tag for all three log calls.
     */
    private String logTag = "OPPOPushService";

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        Log.i(logTag, "CommandMessage:" + commandMessage.toString());
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        Log.i(logTag, "AppMessage:" + appMessage.toString());
        super.processMessage(context, appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        Log.i(logTag, "SptDataMessage:" + sptDataMessage.toString());
        super.processMessage(context, sptDataMessage);
    }



}
