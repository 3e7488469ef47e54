/*
 * Forwards each OPPO push data message unchanged to the inherited OppoPushMessageService handling.
 */
package com.telvito.birthdayplus.service;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService;

public class MyOPPOPushService extends OppoPushMessageService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // The base class's handling runs exactly as inherited; nothing is added.
        super.processMessage(context, dataMessage);
    }
}
