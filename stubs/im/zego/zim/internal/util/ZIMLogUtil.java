// Stand-in for the ZEGO ZIM SDK's ZIMLogUtil: keeps the application context the SDK logs with.
package im.zego.zim.internal.util;

import android.content.Context;

public class ZIMLogUtil {
    private static Context context;

    public static void setContext(Context context) {
        ZIMLogUtil.context = context == null ? null : context.getApplicationContext();
    }
}
