// Stand-in for the ZEGO ZIM SDK's ZIMRoomOperatedInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMRoomOperatedInfo {
    public String userID = "";
}
