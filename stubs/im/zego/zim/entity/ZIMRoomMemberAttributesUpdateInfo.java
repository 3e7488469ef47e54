// Stand-in for the ZEGO ZIM SDK's ZIMRoomMemberAttributesUpdateInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMRoomMemberAttributesUpdateInfo {
    public ZIMRoomMemberAttributesInfo attributesInfo;
}
