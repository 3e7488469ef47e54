package im.zego.zim.entity;

import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMMessageDirection;
import im.zego.zim.enums.ZIMMessageReceiptStatus;
import im.zego.zim.enums.ZIMMessageSentStatus;
import im.zego.zim.enums.ZIMMessageType;

/**
 * Base message; most fields have no setters here and keep Java defaults (0, null, false) until
 * filled elsewhere.
 */
public class ZIMMessage {
    /**
     * message type
     */
    private ZIMMessageType type;
    private long messageID;
    private long conversationSeq;
    private String conversationID;
    private String senderUserID;
    private long timestamp;
    private long localMessageID;
    /**
     * Public and mutable; the constructor sets it to "" so getExtendedData does not return null by
     * default.
     */
    public String extendedData;
    private ZIMConversationType conversationType;
    private ZIMMessageDirection direction;
    private ZIMMessageSentStatus sentStatus;
    private ZIMMessageReceiptStatus receiptStatus;
    /**
     * Returned by getOrderKey as the sort factor, kept separate from timestamp and
     * conversationSeq.
     */
    private long orderKey;
    private boolean isUserInserted;


    /**
     * Only type and extendedData are initialised; conversationID, senderUserID and the enum fields
     * stay null.
     */
    public ZIMMessage(ZIMMessageType type) {
        this.type = type;
        extendedData = "";
    }

    /**
     * Returns the conversation ID
     * @return
     * Conversation ID
     */
    public String getConversationID() {
        // This may be null on a freshly constructed message.
        return conversationID;
    }

    /**
     * Returns the sequence number of the message in the conversation
     * @return
     * Conversation sequence number
     */
    public long getConversationSeq() {
        return conversationSeq;
    }

    /**
     * Returns the conversation type
     * @return
     * Conversation type {@link ZIMConversationType}
     */
    public ZIMConversationType getConversationType() {
        return conversationType;
    }

    /**
     * Returns the sending direction of the message
     * @return
     * Direction {@link ZIMMessageDirection}
     */
    public ZIMMessageDirection getDirection() {
        return direction;
    }

    /**
     * Returns the additional message information. The default is an empty string.
     * @return
     * Extended information
     */
    public String getExtendedData() {
        return extendedData;
    }

    /**
     * Returns the local message ID
     * @return
     * Local message ID
     */
    public long getLocalMessageID() {
        return localMessageID;
    }

    /**
     * Returns message ID
     * @return
     * Message ID
     */

    public long getMessageID() {
        return messageID;
    }

    /**
     * Returns the order factor of the message
     * @return
     * Sort factor
     */
    public long getOrderKey() {
        return orderKey;
    }

    /**
     * Returns the reading status of the message
     * @return
     * Read status {@link ZIMMessageReceiptStatus}
     */
    public ZIMMessageReceiptStatus getReceiptStatus() {
        return receiptStatus;
    }

    /**
     * Returns message sender user ID
     * @return
     * User ID
     */
    public String getSenderUserID() {
        return senderUserID;
    }

    /**
     * Returns the Sending status of the message
     * @return
     * Sending status {@link ZIMMessageSentStatus}
     */
    public ZIMMessageSentStatus getSentStatus() {
        return sentStatus;
    }

    /**
     * Returns the timestamp of sending message
     * @return
     * Timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the type of message
     * @return
     * Message type {@link ZIMMessageType}
     */
    public ZIMMessageType getType() {
        return type;
    }

    /**
     * Returns whether the message is inserted by the user
     * @return
     * Whether is user inserted;
     */
    public boolean isUserInserted() {
        return isUserInserted;
    }

    /**
     * extendedData is left out of this string, so it does not appear in logs.
     */
    @Override
    public String toString() {
        return "ZIMMessage{" +
                "type=" + type +
                ", messageID=" + messageID +
                ", conversationID='" + conversationID + '\'' +
                ", conversationSeq=" + conversationSeq +
                ", senderUserID='" + senderUserID + '\'' +
                ", timestamp=" + timestamp +
                ", localMessageID=" + localMessageID +
                ", conversationType=" + conversationType +
                ", direction=" + direction +
                ", sentStatus=" + sentStatus +
                ", receiptStatus=" + receiptStatus +
                ", orderKey=" + orderKey +
                ", isUserInserted=" + isUserInserted +
                '}';
    }
}
