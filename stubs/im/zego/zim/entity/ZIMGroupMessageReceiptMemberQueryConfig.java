// Stand-in for the ZEGO ZIM SDK's ZIMGroupMessageReceiptMemberQueryConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMGroupMessageReceiptMemberQueryConfig {
    public int count;
    public int nextFlag;
}
