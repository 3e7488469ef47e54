// Stand-in for GSYVideoPlayer's OrientationUtils: follows the device rotation for fullscreen; here it only keeps
// its switches (no sensor listener is registered), so going back needs no rotation time.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
    private boolean enable = true;

    public int backToProtVideo() {
        return 0;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void releaseListener() {
    }
}
