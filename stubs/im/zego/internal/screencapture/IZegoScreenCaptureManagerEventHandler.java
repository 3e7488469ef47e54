// Stand-in for the ZEGO Express SDK's IZegoScreenCaptureManagerEventHandler: hears how starting a
// screen capture ended (negative codes are failures).
package im.zego.internal.screencapture;

public interface IZegoScreenCaptureManagerEventHandler {
    void onStartCaptureCallback(int errorCode);
}
