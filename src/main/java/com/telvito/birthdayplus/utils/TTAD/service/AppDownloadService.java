/*
 * Takes download actions from start intents and passes them to the ad SDK's global app download
 * controller. handleAction reads an action code, a download id and a status key, then does one of
 * the following. Codes 1 and 2 change the status. Code 3 cancels the notification, then changes
 * the status. Code 4 removes the task and cancels the notification. Code 0 only cancels the
 * notification.
 */
package com.telvito.birthdayplus.utils.TTAD.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

import ads.AdInitializer;

public class AppDownloadService extends Service {

    public AppDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleAction(intent);
        // The system can restart a service with a null intent, which handleAction ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleAction(Intent intent) {
        if (intent == null) {
            return;
        }
        int actionType = intent.getIntExtra("action", 0);
        // When the extras are missing, the id and status key fall back to -1.
        long downloadId = intent.getLongExtra("id", -1);
        int internalStatusKey = intent.getIntExtra("internalStatusKey", -1);
        TTGlobalAppDownloadController tTGlobalAppDownloadController = AdInitializer.getAdManager(getApplicationContext()).getGlobalAppDownloadController(getApplicationContext());
        switch (actionType) {
            case 1:
            case 2:
                tTGlobalAppDownloadController.changeDownloadStatus(internalStatusKey, downloadId);
                break;
            case 3:
                cancelNotification(downloadId);
                tTGlobalAppDownloadController.changeDownloadStatus(internalStatusKey, downloadId);
                break;
            case 4:
                tTGlobalAppDownloadController.removeDownloadTask(downloadId);
                cancelNotification(downloadId);
                break;
            // Code 0 falls through to default, and any unknown code does nothing.
            case 0:
                cancelNotification(downloadId);
            default:
                break;
        }
    }

    private void cancelNotification(long downloadId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the download id cast to int, so it must match the id the
        // notification was posted with.
        notificationManager.cancel((int) downloadId);
    }
}
