/*
 * Handles OPPO push data messages by passing each one straight to the inherited mixpush service.
 */
package com.telvito.birthdayplus.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;

public class MyOPPOAPPPushService extends OppoAppPushMessageService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // Pure delegation, so the message reaches the base handling unaltered.
        super.processMessage(context, dataMessage);
    }
}
