// Stand-in for the ZEGO Express SDK's ZegoScenario (the values the app and the stand-in engine use).
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    STANDARD_VIDEO_CALL
}
