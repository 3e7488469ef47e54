// Stand-in for the ZEGO ZIM SDK's ZIMBarrageMessage: only what the tree's own ZIM classes and the app use.
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMBarrageMessage extends ZIMMessage {
    // H3-MANUAL-BEGIN
    public ZIMBarrageMessage() {
        super(ZIMMessageType.BARRAGE);
    }
    // H3-MANUAL-END
    public String message = "";
}
