/*
 * Declares Service-style lifecycle callbacks, with onCreate taking a Context, plus version name
 * and version code queries that an implementation must answer.
 */
package com.tallano.location.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public interface ILocation {
    IBinder onBind(Intent intent);

    void onCreate(Context context);

    void onDestroy();

    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnBind(Intent intent);

    String getVersion();

    int getVersionCode();
}
