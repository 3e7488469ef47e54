// Stand-in for the ZEGO Express SDK's ZegoRoomConfig: the options of a room login.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public boolean isUserStatusNotify;
    public String token = "";
}
