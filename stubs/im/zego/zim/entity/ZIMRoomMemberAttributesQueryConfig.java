// Stand-in for the ZEGO ZIM SDK's ZIMRoomMemberAttributesQueryConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMRoomMemberAttributesQueryConfig {
    public String nextFlag = "";
    public int count;
}
