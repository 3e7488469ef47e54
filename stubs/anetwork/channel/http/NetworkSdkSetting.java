// Stand-in for Alibaba ANet's NetworkSdkSetting: the application context the network SDK was initialised with.
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {
    private static Context context;

    private NetworkSdkSetting() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
