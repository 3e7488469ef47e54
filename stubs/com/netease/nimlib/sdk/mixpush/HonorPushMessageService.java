// Stand-in for the NetEase NIM SDK's HonorPushMessageService (its Honor push service, which the app
// subclasses). With no Honor push channel no token ever arrives.
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
