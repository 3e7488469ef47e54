// Stand-in for the ZEGO ZIM SDK's ZIMMessageSendConfig: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessagePriority;

public class ZIMMessageSendConfig {
    public ZIMPushConfig pushConfig;
    public boolean hasReceipt;
    public ZIMMessagePriority priority = ZIMMessagePriority.LOW;
}
