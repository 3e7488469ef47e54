// Stand-in for the Tencent GDT (YLH) ad SDK's SplashAD: every fetch ends with "no ad" (no fill), reported on the
// main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int NO_FILL = 5004;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void setDeveloperLogo(int logoRes) {
    }

    public void fetchAdOnly() {
        noAd();
    }

    public void fetchFullScreenAdOnly() {
        noAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    public void fetchFullScreenAndShowIn(ViewGroup container) {
        noAd();
    }

    private void noAd() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_FILL, "no ad to show"));
            }
        });
    }
}
