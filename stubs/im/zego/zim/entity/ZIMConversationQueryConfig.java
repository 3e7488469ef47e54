// Stand-in for the ZEGO ZIM SDK's ZIMConversationQueryConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

public class ZIMConversationQueryConfig {
    public ZIMConversation nextConversation;
    public int count;
}
