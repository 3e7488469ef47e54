// Stand-in for the Pangle (CSJ) ad SDK's TTAdNative: every splash ad request ends with "no fill", reported on the
// main thread as the real loader does.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public static final int NO_FILL = 20001;

    TTAdNative() {
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        loadSplashAd(slot, listener, 0);
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, "no ad to show");
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
