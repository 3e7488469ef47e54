// Stand-in for the ZEGO LiveRoom SDK's ZegoScreenCaptureFactory: the external video source fed by
// a MediaProjection. With no native video pipeline it only keeps the projection it is given.
package com.zego.zegoavkit2.screencapture;

import android.content.Context;
import android.media.projection.MediaProjection;

public class ZegoScreenCaptureFactory {
    private final Context context;
    private MediaProjection mediaProjection;

    public ZegoScreenCaptureFactory(Context context) {
        this.context = context;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }
}
