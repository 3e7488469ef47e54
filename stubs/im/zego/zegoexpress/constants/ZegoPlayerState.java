// Stand-in for the ZEGO Express SDK's ZegoPlayerState (the values the app and the stand-in engine use).
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY,
    PLAY_REQUESTING,
    PLAYING
}
