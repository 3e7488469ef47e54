// Stand-in for the ZEGO ZIM SDK's ZIMRoomInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMRoomInfo {
    public String roomID = "";
    public String roomName = "";
}
