/*
 * A file media message with no fields of its own; the constructor fixes the type to FILE.
 */
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMFileMessage extends ZIMMediaMessage {
    public ZIMFileMessage(String fileLocalPath) {
        super(ZIMMessageType.FILE, fileLocalPath);
    }
}
