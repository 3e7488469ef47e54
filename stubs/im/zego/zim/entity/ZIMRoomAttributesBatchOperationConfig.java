// Stand-in for the ZEGO ZIM SDK's ZIMRoomAttributesBatchOperationConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMRoomAttributesBatchOperationConfig {
    public boolean isUpdateOwner;
    public boolean isForce;
    public boolean isDeleteAfterOwnerLeft;
}
