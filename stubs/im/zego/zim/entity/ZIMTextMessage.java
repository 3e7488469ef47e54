// Stand-in for the ZEGO ZIM SDK's ZIMTextMessage: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMTextMessage extends ZIMMessage {
    // H3-MANUAL-BEGIN
    public ZIMTextMessage() {
        super(ZIMMessageType.TEXT);
    }
    // H3-MANUAL-END
    public String message = "";
}
