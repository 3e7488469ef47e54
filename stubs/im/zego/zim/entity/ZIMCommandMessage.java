// Stand-in for the ZEGO ZIM SDK's ZIMCommandMessage: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMCommandMessage extends ZIMMessage {
    // H3-MANUAL-BEGIN
    public ZIMCommandMessage() {
        super(ZIMMessageType.COMMAND);
    }
    // H3-MANUAL-END
    public byte[] message;
}
