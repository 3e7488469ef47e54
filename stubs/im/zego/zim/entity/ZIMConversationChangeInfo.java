// Stand-in for the ZEGO ZIM SDK's ZIMConversationChangeInfo: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMConversationEvent;

public class ZIMConversationChangeInfo {
    public ZIMConversationEvent event;
    public ZIMConversation conversation;
}
