package com.telvito.birthdayplus.new_birthday.memorymanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import callback.MemoryCallback;

public class VivoMemoryReceiver extends BroadcastReceiver {
    private static final String ACTION_TRIM = "itgsa.intent.action.TRIM";
    private static final String ACTION_KILL = "itgsa.intent.action.KILL";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        Bundle common = bundle.getBundle("common");
        if (common == null) {
            return;
        }

        int notifyType = common.getInt("notifyType");
        int notifyId = common.getInt("notifyId");
        IBinder callbackBinder = common.getBinder("callback");
        if (callbackBinder == null) {
            return;
        }

        MemoryCallback callback = new MemoryCallback(callbackBinder);
        try {
            if (ACTION_TRIM.equals(action)) {
                trimMemory(context);
                callback.onResult(notifyType, notifyId, 0, "trim success");
            } else if (ACTION_KILL.equals(action)) {
                saveState(context);
                callback.onResult(notifyType, notifyId, 0, "save state success");
            }
        } catch (Exception e) {
            callback.onResult(notifyType, notifyId, 1, e.getMessage());
        }
    }

    private void trimMemory(Context context) {
    }

    private void saveState(Context context) {
    }
}
