// Stand-in for the ZEGO ZIM SDK's ZIMRoomMemberAttributesSetConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMRoomMemberAttributesSetConfig {
    public boolean isDeleteAfterOwnerLeft;
}
