package download;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

/**
 * The app's listener for app downloads started from ads, registered with the ad manager at
 * start-up (AdInitializer). The ad SDK reports no downloads in this build, so it is never called.
 */
public class AdDownloadListener implements TTGlobalAppDownloadListener {
    private final Context context;

    public AdDownloadListener(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
