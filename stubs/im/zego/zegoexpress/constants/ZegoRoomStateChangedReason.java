// Stand-in for the ZEGO Express SDK's ZegoRoomStateChangedReason (the values the app and the stand-in engine use).
package im.zego.zegoexpress.constants;

public enum ZegoRoomStateChangedReason {
    LOGINING,
    LOGINED,
    LOGIN_FAILED,
    RECONNECTING,
    RECONNECTED,
    RECONNECT_FAILED,
    KICK_OUT,
    LOGOUT,
    LOGOUT_FAILED
}
