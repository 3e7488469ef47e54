/*
 * Runs a single push action delivered as the serializable "action" extra. The action executes only
 * if it matches the app's current version code. It gets a finish listener that stops this service,
 * and the service is not restarted by the system if it is killed.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.telvito.birthdayplus.push.BaseAction;

import app.device.DeviceInfo;

public class ActionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                BaseAction action = (BaseAction) bundle.getSerializable("action");
                if (action != null && action.matches(DeviceInfo.getVersionCode(ActionService.this))) {
                    action.setFinishListener(new BaseAction.FinishListener() {
                        @Override
                        public void onFinish() {
                            stopSelf();
                        }
                    });
                    action.execute(this);
                }
            }
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
