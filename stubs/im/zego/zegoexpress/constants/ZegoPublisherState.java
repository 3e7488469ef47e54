// Stand-in for the ZEGO Express SDK's ZegoPublisherState (the values the app and the stand-in engine use).
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH,
    PUBLISH_REQUESTING,
    PUBLISHING
}
