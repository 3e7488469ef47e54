/*
 * Returns the factory's TTAdManager, applying the app's ad settings to it once per process through
 * double-checked locking on a volatile flag.
 */
package ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class AdInitializer {
    /**
     * Volatile so the unlocked first check sees the write made under the lock.
     */
    private static volatile boolean initialized;
    
    private static void configure(TTAdManager ttAdManager, Context context) {
        ttAdManager.setAppId("YOUR_APP_ID")
            .setName("示例应用")
            .setTitleBarTheme(0)
            .setAllowShowNotifiFromSDK(true)
            .setAllowLandingPageShowWhenScreenLock(false)
            .setGlobalAppDownloadListener(new download.AdDownloadListener(context))
            .setDirectDownloadNetworkType(4);
    }
    
    public static TTAdManager getAdManager(Context context) {
        TTAdManager manager = TTAdManagerFactory.getInstance(context);
        if (!initialized) {
            synchronized (AdInitializer.class) {
                if (!initialized) {
                    configure(manager, context);
                    // Set only after configure returns, so if configure throws, the flag stays
                    // false and the next call tries again.
                    initialized = true;
                }
            }
        }
        return manager;
    }
}
