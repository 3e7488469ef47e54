package im.zego.zim.internal;
import android.util.Base64;
import im.zego.zim.entity.ZIMAudioMessage;
import im.zego.zim.entity.ZIMBarrageMessage;
import im.zego.zim.entity.ZIMCommandMessage;
import im.zego.zim.entity.ZIMFileMessage;
import im.zego.zim.entity.ZIMImageMessage;
import im.zego.zim.entity.ZIMMediaMessage;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMMessageSentStatusChangeInfo;
import im.zego.zim.entity.ZIMRevokeMessage;
import im.zego.zim.entity.ZIMRoomMemberAttributesInfo;
import im.zego.zim.entity.ZIMSystemMessage;
import im.zego.zim.entity.ZIMTextMessage;
import im.zego.zim.entity.ZIMVideoMessage;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMMessageDirection;
import im.zego.zim.enums.ZIMMessageReceiptStatus;
import im.zego.zim.enums.ZIMMessageRevokeStatus;
import im.zego.zim.enums.ZIMMessageSentStatus;
import im.zego.zim.enums.ZIMMessageType;
import im.zego.zim.enums.ZIMRevokeType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only private static converters from org.json objects and arrays to ZIM entities. It has no
 * state, so the methods share nothing between calls.
 */
public final class ZIMBridge {

    /**
     * Builds a media message subtype from one JSON object. Returns null for type -1. It also
     * returns null for any type outside AUDIO, VIDEO, IMAGE, FILE and UNKNOWN, because no branch
     * assigns message for those. extendedData is not read here.
     */
    private static ZIMMediaMessage getZIMMediaMessageFromJson(JSONObject jsonObject) throws JSONException {
        ZIMMediaMessage message = null;

        // Every key here is read before the -1 check, so even an object that ends up returning
        // null must carry each key read with getInt or getLong, or a JSONException is thrown
        // instead.
        int type = jsonObject.getInt("type");
        long messageID = jsonObject.getLong("messageID");
        long timestamp = jsonObject.getLong("timestamp");
        String senderUserID = getJsonString(jsonObject, "senderUserID");
        long orderKey = jsonObject.getLong("orderKey");
        long conversationSeq = jsonObject.getLong("conversationSeq");
        int direction = jsonObject.getInt("direction");
        long localMessageID = jsonObject.getLong("localMessageID");
        int conversationType = jsonObject.getInt("conversationType");
        int sentStatus = jsonObject.getInt("sentStatus");
        int receiptStatus = jsonObject.getInt("receiptStatus");
        String conversationID = getJsonString(jsonObject, "conversationID");
        String fileLocalPath = getJsonString(jsonObject, "fileLocalPath");
        String fileUID = getJsonString(jsonObject, "fileUid");
        String fileUrl = getJsonString(jsonObject, "fileUrl");
        String fileName = getJsonString(jsonObject, "fileName");
        // The size is held as an int, so it is read through getJsonInt and not getLong.
        int fileSize = getJsonInt(jsonObject, "fileSize");
        boolean isUserInserted = false;
        // The flag arrives as an int. Any non-zero value means true, so both 1 and 2 give true.
        if (jsonObject.getInt("isUserInserted") != 0) {
            isUserInserted = true;
        }
        // The lookup runs before the -1 check, so getZIMMessageType must accept -1 without
        // throwing.
        ZIMMessageType messageType = ZIMMessageType.getZIMMessageType(type);

        // value not -1 means valid message
        if (type == -1) {
            return null;
        }

        // 多类型消息
        switch (messageType) {
            case AUDIO: {
                int second = getJsonInt(jsonObject, "mediaDuration");
                ZIMAudioMessage audioMessage = new ZIMAudioMessage(fileLocalPath, second);

                // File fields go through setPrivateParam with ZIMMediaMessage.class, and shared
                // fields with ZIMMessage.class. The download URL uses its public setter instead.
                setPrivateParam(audioMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                audioMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(audioMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(audioMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                setPrivateParam(audioMessage, "messageID", messageID, ZIMMessage.class);
                // The field holds the enum converted from "type", not the raw int.
                setPrivateParam(audioMessage, "type", messageType, ZIMMessage.class);
                setPrivateParam(audioMessage, "senderUserID", senderUserID, ZIMMessage.class);
                setPrivateParam(audioMessage, "timestamp", timestamp, ZIMMessage.class);
                setPrivateParam(audioMessage, "localMessageID", localMessageID, ZIMMessage.class);
                setPrivateParam(audioMessage, "conversationID", conversationID, ZIMMessage.class);
                setPrivateParam(audioMessage, "conversationSeq", conversationSeq, ZIMMessage.class);
                // The numeric codes are turned into enums through the static lookups, for example
                // getZIMConversationType and getZIMMessageDirection, before being stored.
                setPrivateParam(audioMessage, "conversationType", ZIMConversationType.getZIMConversationType(conversationType), ZIMMessage.class);
                setPrivateParam(audioMessage, "orderKey", orderKey, ZIMMessage.class);
                setPrivateParam(audioMessage, "direction", ZIMMessageDirection.getZIMMessageDirection(direction), ZIMMessage.class);
                setPrivateParam(audioMessage, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatus), ZIMMessage.class);
                setPrivateParam(audioMessage, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatus), ZIMMessage.class);
                setPrivateParam(audioMessage, "isUserInserted", isUserInserted, ZIMMessage.class);

                message = audioMessage;
            }
            break;
            case VIDEO: {
                // The duration is read as an int and widened to long for the video constructor.
                // The audio branch keeps it as an int.
                long second = getJsonInt(jsonObject, "mediaDuration");

                ZIMVideoMessage videoMessage = new ZIMVideoMessage(fileLocalPath, second);

                setPrivateParam(videoMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                videoMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(videoMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(videoMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                String videoFirstFrameLocalPath = getJsonString(jsonObject, "videoFirstFrameLocalPath");
                String videoFirstFrameDownloadUrl = getJsonString(jsonObject, "videoFirstFrameDownloadUrl");
                // The first-frame local path and size are private to ZIMVideoMessage. The download
                // URL has a public setter.
                setPrivateParam(videoMessage, "videoFirstFrameLocalPath", videoFirstFrameLocalPath, ZIMVideoMessage.class);
                videoMessage.setVideoFirstFrameDownloadUrl(videoFirstFrameDownloadUrl);
                setPrivateParam(videoMessage, "videoFirstFrameWidth", getJsonInt(jsonObject, "videoFirstFrameWidth"), ZIMVideoMessage.class);
                setPrivateParam(videoMessage, "videoFirstFrameHeight", getJsonInt(jsonObject, "videoFirstFrameHeight"), ZIMVideoMessage.class);

                setPrivateParam(videoMessage, "messageID", messageID, ZIMMessage.class);
                setPrivateParam(videoMessage, "type", messageType, ZIMMessage.class);
                setPrivateParam(videoMessage, "senderUserID", senderUserID, ZIMMessage.class);
                setPrivateParam(videoMessage, "timestamp", timestamp, ZIMMessage.class);
                setPrivateParam(videoMessage, "localMessageID", localMessageID, ZIMMessage.class);
                setPrivateParam(videoMessage, "conversationID", conversationID, ZIMMessage.class);
                setPrivateParam(videoMessage, "conversationSeq", conversationSeq, ZIMMessage.class);
                setPrivateParam(videoMessage, "conversationType", ZIMConversationType.getZIMConversationType(conversationType), ZIMMessage.class);
                setPrivateParam(videoMessage, "orderKey", orderKey, ZIMMessage.class);
                setPrivateParam(videoMessage, "direction", ZIMMessageDirection.getZIMMessageDirection(direction), ZIMMessage.class);
                setPrivateParam(videoMessage, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatus), ZIMMessage.class);
                setPrivateParam(videoMessage, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatus), ZIMMessage.class);
                setPrivateParam(videoMessage, "isUserInserted", isUserInserted, ZIMMessage.class);

                message = videoMessage;
            }
            break;
            case IMAGE: {
                ZIMImageMessage imageMessage = new ZIMImageMessage(fileLocalPath);

                setPrivateParam(imageMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                imageMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(imageMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(imageMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                // The thumbnail and large image URLs use public setters. Their local paths and all
                // six dimensions are set through setPrivateParam on ZIMImageMessage.
                imageMessage.setThumbnailDownloadUrl(getJsonString(jsonObject, "thumbnailImageUrl"));
                setPrivateParam(imageMessage, "thumbnailLocalPath", getJsonString(jsonObject, "thumbnailImageLocalPath"), ZIMImageMessage.class);
                imageMessage.setLargeImageDownloadUrl(getJsonString(jsonObject, "largeImageUrl"));
                setPrivateParam(imageMessage, "largeImageLocalPath", getJsonString(jsonObject, "largeImageLocalPath"), ZIMImageMessage.class);
                setPrivateParam(imageMessage, "originalImageWidth", getJsonInt(jsonObject, "originalImageWidth"), ZIMImageMessage.class);
                setPrivateParam(imageMessage, "originalImageHeight", getJsonInt(jsonObject, "originalImageHeight"), ZIMImageMessage.class);
                setPrivateParam(imageMessage, "largeImageWidth", getJsonInt(jsonObject, "largeImageWidth"), ZIMImageMessage.class);
                setPrivateParam(imageMessage, "largeImageHeight", getJsonInt(jsonObject, "largeImageHeight"), ZIMImageMessage.class);
                setPrivateParam(imageMessage, "thumbnailWidth", getJsonInt(jsonObject, "thumbnailWidth"), ZIMImageMessage.class);
                setPrivateParam(imageMessage, "thumbnailHeight", getJsonInt(jsonObject, "thumbnailHeight"), ZIMImageMessage.class);

                setPrivateParam(imageMessage, "messageID", messageID, ZIMMessage.class);
                setPrivateParam(imageMessage, "type", messageType, ZIMMessage.class);
                setPrivateParam(imageMessage, "senderUserID", senderUserID, ZIMMessage.class);
                setPrivateParam(imageMessage, "timestamp", timestamp, ZIMMessage.class);
                setPrivateParam(imageMessage, "localMessageID", localMessageID, ZIMMessage.class);
                setPrivateParam(imageMessage, "conversationID", conversationID, ZIMMessage.class);
                setPrivateParam(imageMessage, "conversationSeq", conversationSeq, ZIMMessage.class);
                setPrivateParam(imageMessage, "conversationType", ZIMConversationType.getZIMConversationType(conversationType), ZIMMessage.class);
                setPrivateParam(imageMessage, "orderKey", orderKey, ZIMMessage.class);
                setPrivateParam(imageMessage, "direction", ZIMMessageDirection.getZIMMessageDirection(direction), ZIMMessage.class);
                setPrivateParam(imageMessage, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatus), ZIMMessage.class);
                setPrivateParam(imageMessage, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatus), ZIMMessage.class);
                setPrivateParam(imageMessage, "isUserInserted", isUserInserted, ZIMMessage.class);

                message = imageMessage;
            }
            break;
            case FILE: {
                ZIMFileMessage fileMessage = new ZIMFileMessage(fileLocalPath);

                setPrivateParam(fileMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                fileMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(fileMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(fileMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                setPrivateParam(fileMessage, "messageID", messageID, ZIMMessage.class);
                setPrivateParam(fileMessage, "type", messageType, ZIMMessage.class);
                setPrivateParam(fileMessage, "senderUserID", senderUserID, ZIMMessage.class);
                setPrivateParam(fileMessage, "timestamp", timestamp, ZIMMessage.class);
                setPrivateParam(fileMessage, "localMessageID", localMessageID, ZIMMessage.class);
                setPrivateParam(fileMessage, "conversationID", conversationID, ZIMMessage.class);
                setPrivateParam(fileMessage, "conversationSeq", conversationSeq, ZIMMessage.class);
                setPrivateParam(fileMessage, "conversationType", ZIMConversationType.getZIMConversationType(conversationType), ZIMMessage.class);
                setPrivateParam(fileMessage, "orderKey", orderKey, ZIMMessage.class);
                setPrivateParam(fileMessage, "direction", ZIMMessageDirection.getZIMMessageDirection(direction), ZIMMessage.class);
                setPrivateParam(fileMessage, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatus), ZIMMessage.class);
                setPrivateParam(fileMessage, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatus), ZIMMessage.class);
                setPrivateParam(fileMessage, "isUserInserted", isUserInserted, ZIMMessage.class);

                message = fileMessage;
            }
            break;
            case UNKNOWN: {
                // In this helper UNKNOWN still yields a media message with the file fields filled.
                // The UNKNOWN branch in getZIMMessageFromJson builds a plain ZIMMessage without
                // them.
                ZIMMediaMessage zimMessage = new ZIMMediaMessage(ZIMMessageType.UNKNOWN, fileLocalPath);

                setPrivateParam(zimMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                zimMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(zimMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(zimMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                setPrivateParam(zimMessage, "messageID", messageID, ZIMMessage.class);
                setPrivateParam(zimMessage, "type", messageType, ZIMMessage.class);
                setPrivateParam(zimMessage, "senderUserID", senderUserID, ZIMMessage.class);
                setPrivateParam(zimMessage, "timestamp", timestamp, ZIMMessage.class);
                setPrivateParam(zimMessage, "localMessageID", localMessageID, ZIMMessage.class);
                setPrivateParam(zimMessage, "conversationID", conversationID, ZIMMessage.class);
                setPrivateParam(zimMessage, "conversationSeq", conversationSeq, ZIMMessage.class);
                setPrivateParam(zimMessage, "conversationType", ZIMConversationType.getZIMConversationType(conversationType), ZIMMessage.class);
                setPrivateParam(zimMessage, "orderKey", orderKey, ZIMMessage.class);
                setPrivateParam(zimMessage, "direction", ZIMMessageDirection.getZIMMessageDirection(direction), ZIMMessage.class);
                setPrivateParam(zimMessage, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatus), ZIMMessage.class);
                setPrivateParam(zimMessage, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatus), ZIMMessage.class);
                setPrivateParam(zimMessage, "isUserInserted", isUserInserted, ZIMMessage.class);

                message = zimMessage;
            }
            break;
        }
        return message;
    }

    /**
     * Builds the ZIMMessage subtype named by "type" and then stamps the common fields onto it.
     * Returns null when "type" is -1. Keys read with getInt or getLong are required for every
     * message, whatever its type.
     */
    private static ZIMMessage getZIMMessageFromJson(JSONObject jsonObject) throws JSONException {
        ZIMMessage message = null;

        int type = jsonObject.getInt("type");
        long messageID = jsonObject.getLong("messageID");
        long timestamp = jsonObject.getLong("timestamp");
        String senderUserID = getJsonString(jsonObject, "senderUserID");
        String extendedData = getJsonString(jsonObject, "extendedData");
        long orderKey = jsonObject.getLong("orderKey");
        long conversationSeq = jsonObject.getLong("conversationSeq");
        int direction = jsonObject.getInt("direction");
        long localMessageID = jsonObject.getLong("localMessageID");
        int conversationType = jsonObject.getInt("conversationType");
        int sentStatus = jsonObject.getInt("sentStatus");
        int receiptStatus = jsonObject.getInt("receiptStatus");
        String conversationID = getJsonString(jsonObject, "conversationID");
        String messageString = getJsonString(jsonObject, "message");
        // As in the media path, any non-zero int counts as inserted.
        boolean isUserInserted = jsonObject.getInt("isUserInserted") != 0;
        String commandMessage = getJsonString(jsonObject, "commandMessage");

        // value not -1 means valid message
        if (type == -1) {
            return null;
        }
        // Here the enum lookup happens after the -1 check, so -1 never reaches getZIMMessageType
        // on this path.
        ZIMMessageType messageType = ZIMMessageType.getZIMMessageType(type);

        // 多类型消息
        switch (messageType) {
            case TEXT: {
                ZIMTextMessage textMessage = new ZIMTextMessage();
                textMessage.message = messageString;

                message = textMessage;
            }
            break;
            // Media types are delegated, so their subtype-specific keys are read only in
            // getZIMMediaMessageFromJson.
            case AUDIO: {
                message = getZIMMediaMessageFromJson(jsonObject);
            }
            break;
            case VIDEO: {
                message = getZIMMediaMessageFromJson(jsonObject);
            }
            break;
            case COMMAND: {
                ZIMCommandMessage commandMessageResult = new ZIMCommandMessage();
                // JSON strings cannot carry raw bytes, so the command payload arrives as Base64
                // text and is decoded back to a byte array. For example, "AQID" becomes the three
                // bytes 1, 2, 3.
                commandMessageResult.message = Base64.decode(commandMessage, Base64.DEFAULT);

                message = commandMessageResult;
            }
            break;
            case IMAGE: {
                ZIMMediaMessage imageMessage = getZIMMediaMessageFromJson(jsonObject);

                message = imageMessage;
            }
            break;
            case FILE: {
                message = getZIMMediaMessageFromJson(jsonObject);
            }
            break;
            // UNKNOWN builds a bare ZIMMessage. Only the shared fields set after the switch
            // describe it.
            case UNKNOWN: {
                ZIMMessage zimMessage = new ZIMMessage(ZIMMessageType.UNKNOWN);

                message = zimMessage;
            }
            break;
            case SYSTEM: {
                ZIMSystemMessage systemMessage = new ZIMSystemMessage();
                systemMessage.message = messageString;

                message = systemMessage;
            }
            break;
            case BARRAGE: {
                ZIMBarrageMessage barrageMessage = new ZIMBarrageMessage();
                barrageMessage.message = messageString;

                message = barrageMessage;
            }
            break;
            case REVOKE: {
                ZIMRevokeMessage revokeMessage = new ZIMRevokeMessage();

                // The revoke keys are read with getInt and getLong, so they are required only when
                // the type is REVOKE. A missing one throws JSONException.
                setPrivateParam(revokeMessage, "revokeType", ZIMRevokeType.getZIMRevokeType(jsonObject.getInt("revokeType")), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "revokeStatus", ZIMMessageRevokeStatus.getZIMMessageRevokeStatus(jsonObject.getInt("revokeStatus")), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "revokeTimestamp", jsonObject.getLong("revokeTimestamp"), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "operatedUserID", getJsonString(jsonObject, "operatedUserID"), ZIMRevokeMessage.class);
                // The original type is stored as its enum through the same lookup used for "type".
                setPrivateParam(revokeMessage, "originalMessageType", ZIMMessageType.getZIMMessageType(jsonObject.getInt("originalMessageType")), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "originalTextMessageContent", getJsonString(jsonObject, "originalTextMessageContent"), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "revokeExtendedData", getJsonString(jsonObject, "revokeExtendedData"), ZIMRevokeMessage.class);

                message = revokeMessage;
            }
            break;
            default:
                break;
        }

        // The shared fields are written after the switch so every branch gets them. For media
        // types this repeats what getZIMMediaMessageFromJson already set, with the same values.
        // extendedData is only set here, so media messages get it from this block alone.
        setPrivateParam(message, "messageID", messageID, ZIMMessage.class);
        setPrivateParam(message, "type", messageType, ZIMMessage.class);
        setPrivateParam(message, "senderUserID", senderUserID, ZIMMessage.class);
        setPrivateParam(message, "timestamp", timestamp, ZIMMessage.class);
        setPrivateParam(message, "localMessageID", localMessageID, ZIMMessage.class);
        setPrivateParam(message, "conversationID", conversationID, ZIMMessage.class);
        setPrivateParam(message, "conversationSeq", conversationSeq, ZIMMessage.class);
        setPrivateParam(message, "conversationType", ZIMConversationType.getZIMConversationType(conversationType), ZIMMessage.class);
        setPrivateParam(message, "orderKey", orderKey, ZIMMessage.class);
        setPrivateParam(message, "direction", ZIMMessageDirection.getZIMMessageDirection(direction), ZIMMessage.class);
        setPrivateParam(message, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatus), ZIMMessage.class);
        setPrivateParam(message, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatus), ZIMMessage.class);
        setPrivateParam(message, "isUserInserted", isUserInserted, ZIMMessage.class);
        setPrivateParam(message, "extendedData", extendedData, ZIMMessage.class);
        return message;
    }

    /**
     * Entries with type -1 are dropped, so the list can be shorter than the array. An empty array
     * gives an empty list. Any entry missing a required key aborts the whole list with
     * JSONException.
     */
    private static ArrayList<ZIMMessage> getZIMMessageListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMMessage> messages = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject messageObject = jsonArray.getJSONObject(i);
            ZIMMessage message = getZIMMessageFromJson(messageObject);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Keeps one info per array entry, in array order, with no entries dropped.
     */
    private static ArrayList<ZIMMessageSentStatusChangeInfo> getZIMMessageSentStatusChangeInfoArrayFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMMessageSentStatusChangeInfo> arrayList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject messageObject = jsonArray.getJSONObject(i);
            ZIMMessageSentStatusChangeInfo message = getZIMMessageSentStatusChangedInfoFromJson(messageObject);
            // No null filter here, unlike the message lists. An entry whose inner message has type
            // -1 is still added, with its message field left null.
            arrayList.add(message);
        }
        return arrayList;
    }

    private static ZIMMessageSentStatusChangeInfo getZIMMessageSentStatusChangedInfoFromJson(JSONObject jsonObject) throws JSONException {
        ZIMMessageSentStatusChangeInfo messageSentStatusChangeInfo = new ZIMMessageSentStatusChangeInfo();
        messageSentStatusChangeInfo.message = getZIMMessageFromJson(jsonObject.getJSONObject("message"));
        // The status comes from the outer object's own "sentStatus". It is read separately from
        // the "sentStatus" inside the nested message, and the two may differ.
        messageSentStatusChangeInfo.status = ZIMMessageSentStatus.getZIMMessageSentStatus(jsonObject.getInt("sentStatus"));
        return messageSentStatusChangeInfo;
    }

    /**
     * Keeps array order and skips -1 entries.
     */
    private static ArrayList<ZIMRevokeMessage> getZIMRevokeMessageListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMRevokeMessage> messages = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject messageObject = jsonArray.getJSONObject(i);
            // The cast requires every entry to be a revoke message. A -1 entry yields null, which
            // casts without error and is then skipped. Any other type throws ClassCastException.
            ZIMRevokeMessage message = (ZIMRevokeMessage) getZIMMessageFromJson(messageObject);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Copies the array's strings in order. An entry that cannot be read as a string throws
     * JSONException.
     */
    private static ArrayList<String> getZIMRoomErrorUserList(JSONArray jsonArray) throws JSONException {
        ArrayList<String> userList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            userList.add(jsonArray.getString(i));
        }
        return userList;
    }

    /**
     * Reads one userID and one attributes object per entry. "attributes" is required, and
     * getJSONObject throws if it is missing or not an object.
     */
    private static ArrayList<ZIMRoomMemberAttributesInfo> getZIMRoomMemberAttributesInfoListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMRoomMemberAttributesInfo> roomMemberAttributesInfoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.getJSONObject(i);

            ZIMRoomMemberAttributesInfo roomMemberAttributesInfo = new ZIMRoomMemberAttributesInfo();
            roomMemberAttributesInfo.userID = getJsonString(object, "userID");

            JSONObject attributesDict = object.getJSONObject("attributes");
            // A HashMap does not keep the key order of the JSON object. Keys are unique already,
            // since a JSONObject cannot hold duplicates.
            HashMap<String, String> attributes = new HashMap<>();
            for (Iterator<String> it = attributesDict.keys(); it.hasNext(); ) {
                String key = it.next();
                // Each value is read with getString, so an attribute whose value cannot be read as
                // a string throws JSONException.
                attributes.put(key, attributesDict.getString(key));
            }

            roomMemberAttributesInfo.attributes = attributes;
            roomMemberAttributesInfoList.add(roomMemberAttributesInfo);
        }
        return roomMemberAttributesInfoList;
    }
}
