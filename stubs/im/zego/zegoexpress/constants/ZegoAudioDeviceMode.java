// Stand-in for the ZEGO Express SDK's ZegoAudioDeviceMode (the values the app and the stand-in engine use).
package im.zego.zegoexpress.constants;

public enum ZegoAudioDeviceMode {
    GENERAL
}
