package com.telvito.birthdayplus.service;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d_2;

public class OPPOPushService extends PushService {

    private String logTag = "OPPOPushService";

    @Override
    public void a(Context context, b_2 commandMessage) {
        Log.i(logTag, "CommandMessage:" + commandMessage.toString());
        // Dropping this super call would stop the SDK from processing command messages.
        super.a(context, commandMessage);
    }

    @Override
    public void a(Context context, a_2 appMessage) {
        Log.i(logTag, "AppMessage:" + appMessage.toString());
        super.a(context, appMessage);
    }

    @Override
    public void a(Context context, d_2 sptDataMessage) {
        Log.i(logTag, "SptDataMessage:" + sptDataMessage.toString());
        super.a(context, sptDataMessage);
    }



}
