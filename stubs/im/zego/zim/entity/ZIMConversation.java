// Stand-in for the ZEGO ZIM SDK's ZIMConversation: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMConversationNotificationStatus;
import im.zego.zim.enums.ZIMConversationType;

public class ZIMConversation {
    public String conversationID = "";
    public String conversationName = "";
    public String conversationAvatarUrl = "";
    public ZIMConversationType type;
    public int unreadMessageCount;
    public long orderKey;
    public ZIMMessage lastMessage;
    public ZIMConversationNotificationStatus notificationStatus;
}
