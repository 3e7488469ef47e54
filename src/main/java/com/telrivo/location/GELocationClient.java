/*
 * Connects an app to GEService through a bound-service Messenger link and relays location commands
 * and results. The constructor binds the service; on connection the client sends message 1 with an
 * identity bundle, then marks itself bound. startLocation checks the manifest app key, waits in a
 * background thread for the binding and sends message 2 with the option bundle; other calls send
 * codes 3, 6, 7 and 8. The service replies through replyMessenger to ServiceHandler, which turns
 * codes 4 and 5 into listener callbacks.
 */
package com.telrivo.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

public class GELocationClient {
    private Context context;
    /**
     * Tracks only this client's own start and stop calls and is never changed by service replies.
     */
    private boolean started = false;
    private GELocationListener listener;
    private GELocationClientOption option;
    private boolean bound = false;

    public GELocationClient(Context context) {
        Intent locationService = new Intent(context, GEService.class);
        // serviceConnection is already assigned here because field initializers run before the
        // constructor body; the binding itself completes later and asynchronously.
        context.bindService(locationService, serviceConnection, Context.BIND_AUTO_CREATE);
        this.context = context;
    }

    public GELocationClient(Context context, GELocationClientOption option) {
        this(context);
        if (option != null) {
            // A null option leaves the field null, and buildOptionBundle later fills it with
            // defaults.
            this.option = option;
        }
    }

    /**
     * 设置定位监听器
     *
     * @param locationListener 定位监听器
     */
    public void setLocationListener(GELocationListener locationListener) {
        this.listener = locationListener;
    }

    /**
     * 设置定位参数
     *
     * @param option 定位参数
     */
    public void setLocationOption(GELocationClientOption option) {
        this.option = option;
        // If the service is not connected yet, sendMessage drops this message, but the stored
        // option still goes out with message 2 on start.
        sendMessage(7, replyMessenger, buildOptionBundle());
    }

    /**
     * 定位是否已经启动
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        startLocation(listener);
    }

    private Bundle buildOptionBundle() {
        Bundle args = new Bundle();
        // Creates a default option and keeps it in the field, so later calls reuse the same
        // object.
        if (option == null) {
            option = new GELocationClientOption();
        }
        args.putInt("HTTP_TIME_OUT", option.getHttpTimeout());
        args.putInt("INTERVAL", option.getInterval());
        args.putInt("WIFI_LIST_MAX_COUNT", option.getWifiListMaxCount());
        args.putBoolean("IS_LOCATE_ONCE", option.isOnceLocation());
        args.putInt("COUNT_PER_SYNC", option.getCountPerSync());
        args.putBoolean("IS_CACHE_PROBE_AUTO_SYNC", option.isAutoSync());
        args.putBoolean("IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI", option.isAutoSyncOnlyUnderWifi());
        // Mode is always sent as 1, whatever the option holds.
        args.putInt("LOCATION_MODE", 1);

        return args;
    }

    /**
     * 开始定位
     *
     * @param locationListener 监听定位事件
     */
    public void startLocation(GELocationListener locationListener) {
        this.listener = locationListener;
        // The listener is assigned before this check so a 1008 error can reach it.
        if (checkAppKey()) {
            started = true;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // wait up to 5 x 500ms for the service to be bound
                    int maxCount = 5;
                    while (!bound && maxCount > 0) {
                        maxCount--;
                        try {
                            sleep(500);
                        } catch (InterruptedException ex) {
                            //do nothing
                        }
                    }
                    // Sent even if the wait ran out; with serviceMessenger still null the message
                    // is silently dropped. When bound is seen true, message 1 has already gone
                    // out, so the service gets 1 before 2.
                    sendMessage(2, replyMessenger, buildOptionBundle());
                }
            }.start();

        }
    }

    private boolean checkAppKey() {
        boolean isAppKeySatisfied = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String appKey = "";
            if (null != ai && null != ai.metaData) {
                appKey = ai.metaData.getString("com.telrivo.location.appkey");
            }
            // Both the placeholder text and a missing or empty value count as an unconfigured key.
            if ("请填写您的appkey".equals(appKey) || TextUtils.isEmpty(appKey)) {
                if (listener != null) {
                    listener.onLocationError(new GEException(1008));
                }
                Log.e("GELocationClient", "checkAppKey: 请先配置appkey");

            } else {
                isAppKeySatisfied = true;
            }

        } catch (Exception ex) {
            // Any failure reading package meta-data is reported the same way as a missing key.
            if (listener != null) {
                listener.onLocationError(new GEException(1008));
            }
            Log.e("GELocationClient", "checkAppKey: 请先配置appkey");
        }
        return isAppKeySatisfied;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        started = false;
        // started is cleared even when the stop message cannot be delivered.
        sendMessage(3, replyMessenger, null);
    }

    public void stopAndSyncLocation(){
        // Stop (code 3) is sent before sync (code 8), so the service receives them in that order.
        stopLocation();
        syncLocation();
    }

    public void syncLocation(){
        sendMessage(8,replyMessenger,null);
    }

    /**
     * 销毁定位
     */
    public void onDestroy() {
        // Sent before unbinding, while the connection is still in place.
        sendMessage(6, replyMessenger, null);
        started = false;
        if(serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
            // Nulling the connection makes a second onDestroy skip unbindService, which throws for
            // a connection that is no longer registered.
            serviceConnection = null;
            bound = false;
        }

        if(handler != null) {
            // Clears replies still queued so no listener callback runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that constructs the client, so
     * listener callbacks run on that thread.
     */
    private ServiceHandler handler = new ServiceHandler();
    private Messenger replyMessenger = new Messenger(handler);
    private Messenger serviceMessenger;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            serviceMessenger = new Messenger(binder);
            Bundle identity = new Bundle();
            identity.putString("Product", "GEProbe");
            sendMessage(1, replyMessenger, identity);
            // bound is set only after message 1 is sent, which the start thread relies on for
            // message order.
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only bound is cleared here; serviceMessenger keeps the old binder.
            bound = false;
        }
    };

    private void sendMessage(int messageCode, Messenger replyMessenger, Bundle bundle) {
        Message message = Message.obtain();
        message.what = messageCode;
        message.replyTo = replyMessenger;
        if (bundle != null) {
            message.obj = bundle;
        }
        try {
            // Messages are dropped without error when no connection exists yet or when send
            // throws.
            if (serviceMessenger != null) serviceMessenger.send(message);
        } catch (Exception ex) {
            //do nothing
        }
    }

    class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    if(listener != null){
                        listener.onLocationReceived();
                    }
                    break;
                case 5:
                    if(listener != null && (msg.obj instanceof Bundle)){
                        Bundle b = (Bundle) msg.obj;
                        // The error code is the Integer the service stored under the app-key
                        // meta-data name.
                        int errorCode = (Integer) b.get("com.telrivo.location.appkey");
                        listener.onLocationError(new GEException(errorCode));
                    }
                    break;
            }
        }
    }
}
