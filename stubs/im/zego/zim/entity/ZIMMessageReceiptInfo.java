// Stand-in for the ZEGO ZIM SDK's ZIMMessageReceiptInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMMessageReceiptStatus;

public class ZIMMessageReceiptInfo {
    public String conversationID = "";
    public ZIMConversationType conversationType;
    public int readMemberCount;
    public int unreadMemberCount;
    public long messageID;
    public ZIMMessageReceiptStatus status;
}
