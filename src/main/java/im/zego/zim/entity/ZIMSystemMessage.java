/*
 * A message of type SYSTEM with a public text field. The field can be set directly or through the
 * one-argument constructor; the no-argument constructor starts it as an empty string.
 */
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMSystemMessage extends ZIMMessage {
    public String message;

    public ZIMSystemMessage() {
        super(ZIMMessageType.SYSTEM);
        message = "";
    }

    @Override
    public String toString() {
        // Appends this class's part directly after the base class text, with no separator between
        // the two.
        return super.toString() + "ZIMSystemMessage{" +
                "message='" + message + '\'' +
                '}';
    }
    public ZIMSystemMessage(String message) {
        super(ZIMMessageType.SYSTEM);
        this.message = message;
    }
}
