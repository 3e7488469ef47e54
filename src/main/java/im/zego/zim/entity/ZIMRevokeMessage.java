/*
 * A message of type REVOKE that records the user who revoked it, when, the original message's type
 * and text, extra data, and the revoke type and status. The constructor sets only the type, so
 * within this class every revoke field keeps its Java default of null or 0. The class exposes
 * getters only.
 */
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageRevokeStatus;
import im.zego.zim.enums.ZIMMessageType;
import im.zego.zim.enums.ZIMRevokeType;

public class ZIMRevokeMessage extends ZIMMessage {
    private String operatedUserID;
    private long revokeTimestamp;
    /**
     * This is the revoked message's type. It is separate from getType(), which returns REVOKE
     * because the constructor fixes it.
     */
    private ZIMMessageType originalMessageType;
    private String originalTextMessageContent;
    private String revokeExtendedData;
    private ZIMRevokeType revokeType;
    private ZIMMessageRevokeStatus revokeStatus;

    public ZIMRevokeMessage() {
        super(ZIMMessageType.REVOKE);
    }

    public String getOperatedUserID() {
        return operatedUserID;
    }

    public ZIMMessageType getOriginalMessageType() {
        return originalMessageType;
    }

    public String getOriginalTextMessageContent() {
        return originalTextMessageContent;
    }

    public String getRevokeExtendedData() {
        return revokeExtendedData;
    }

    public ZIMMessageRevokeStatus getRevokeStatus() {
        return revokeStatus;
    }

    public long getRevokeTimestamp() {
        return revokeTimestamp;
    }

    public ZIMRevokeType getRevokeType() {
        return revokeType;
    }
}
