// Stand-in for the ZEGO LiveRoom SDK's ZegoExternalVideoCapture: which external capture factory
// each publish channel uses (kept per channel; null clears it).
package com.zego.zegoavkit2;

import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;

import java.util.HashMap;
import java.util.Map;

public class ZegoExternalVideoCapture {
    private static final Map<Integer, ZegoScreenCaptureFactory> FACTORIES = new HashMap<>();

    public static synchronized void setVideoCaptureFactory(ZegoScreenCaptureFactory factory, int channel) {
        if (factory == null) {
            FACTORIES.remove(channel);
        } else {
            FACTORIES.put(channel, factory);
        }
    }
}
