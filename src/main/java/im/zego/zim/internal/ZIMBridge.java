package im.zego.zim.internal;
import android.util.Base64;
import im.zego.zim.entity.ZIMAudioMessage;
import im.zego.zim.entity.ZIMBarrageMessage;
import im.zego.zim.entity.ZIMCallUserInfo;
import im.zego.zim.entity.ZIMCommandMessage;
import im.zego.zim.entity.ZIMConversation;
import im.zego.zim.entity.ZIMConversationChangeInfo;
import im.zego.zim.entity.ZIMErrorUserInfo;
import im.zego.zim.entity.ZIMFileMessage;
import im.zego.zim.entity.ZIMGroup;
import im.zego.zim.entity.ZIMGroupAttributesUpdateInfo;
import im.zego.zim.entity.ZIMGroupFullInfo;
import im.zego.zim.entity.ZIMGroupInfo;
import im.zego.zim.entity.ZIMGroupMemberInfo;
import im.zego.zim.entity.ZIMGroupOperatedInfo;
import im.zego.zim.entity.ZIMImageMessage;
import im.zego.zim.entity.ZIMMediaMessage;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMMessageReceiptInfo;
import im.zego.zim.entity.ZIMSystemMessage;
import im.zego.zim.entity.ZIMTextMessage;
import im.zego.zim.entity.ZIMVideoMessage;
import im.zego.zim.enums.ZIMCallUserState;
import im.zego.zim.enums.ZIMConversationEvent;
import im.zego.zim.enums.ZIMConversationNotificationStatus;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMGroupAttributesUpdateAction;
import im.zego.zim.enums.ZIMGroupMessageNotificationStatus;
import im.zego.zim.enums.ZIMMessageDirection;
import im.zego.zim.enums.ZIMMessageReceiptStatus;
import im.zego.zim.enums.ZIMMessageSentStatus;
import im.zego.zim.enums.ZIMMessageType;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZIMBridge {
    private static JSONObject getJsonObject(String req) {
        // "".equals(req) is evaluated first and is null-safe. Null, empty, "{}" and malformed text
        // all give an empty object, so callers cannot tell absent input from broken input. Strict
        // reads on that empty object then throw JSONException.
        if (!"".equals(req) && req != null && !"{}".equals(req)) {
        try {
            return new JSONObject(req);
        } catch (JSONException e) {
            return new JSONObject();
        }
    } else {
        return new JSONObject();
    }
    }

    /**
     * Returns null when the key is absent, so optional string fields end up null rather than
     * empty.
     */
    private static String getJsonString(JSONObject object, String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Same rules as getJsonObject. Null, "", "[]" or malformed text give an empty array, so loops
     * over it run zero times.
     */
    private static JSONArray getJsonArray(String req) {
        if (!"".equals(req) && req != null && !"[]".equals(req)) {
            try {
                return new JSONArray(req);
            } catch (JSONException e) {
                return new JSONArray();
            }
        } else {
            return new JSONArray();
        }
    }

    /**
     * A missing or non-numeric value gives 0, which cannot be told apart from a real 0.
     */
    private static int getJsonInt(JSONObject object, String name) {
        try {
            return object.getInt(name);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * As with getJsonInt, a missing value gives 0.
     */
    private static long getJsonLong(JSONObject object, String name) {
        try {
            return object.getLong(name);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Fills an already-built message from one JSON message record. It returns false and leaves the
     * message untouched when the JSON "type" differs from message.getType(). Every strict
     * getInt/getLong read, including receiptStatus, runs before the first field is set. A missing
     * required key therefore throws JSONException with nothing written, so keep new strict reads
     * above the switch.
     */
    private static boolean convertMessageFromJson(ZIMMessage message, JSONObject messageObject) throws JSONException {
        int messageTypeValue = messageObject.getInt("type");
        // 因为消息是多态的，这里需要确定下 zim sdk 返回的消息的类型和我需要接收的类型是不是一样的
        if (message.getType().value() != messageTypeValue) {
            return false;
        }

        long messageID = messageObject.getLong("messageID");
        long timestamp = messageObject.getLong("timestamp");
        String senderUserID = getJsonString(messageObject, "senderUserID");
        String extendedData = getJsonString(messageObject, "extendedData");
        long orderKey = messageObject.getLong("orderKey");
        long conversationSeq = messageObject.getLong("conversationSeq");
        int directionValue = messageObject.getInt("direction");
        long localMessageID = messageObject.getLong("localMessageID");
        int conversationTypeValue = messageObject.getInt("conversationType");
        int sentStatusValue = messageObject.getInt("sentStatus");
        String conversationID = getJsonString(messageObject, "conversationID");
        String messageStr = getJsonString(messageObject, "message");
        // isUserInserted is sent as a number. Any non-zero value counts as true.
        boolean isUserInserted = messageObject.getInt("isUserInserted") != 0;
        String fileLocalPath = getJsonString(messageObject, "fileLocalPath");
        String fileUID = getJsonString(messageObject,"fileUid");
        String fileDownloadUrl = getJsonString(messageObject,"fileUrl");
        String fileName = getJsonString(messageObject,"fileName");
        // File size is read as an int, and a missing value gives 0.
        int fileSize = getJsonInt(messageObject,"fileSize");
        // The command payload arrives as Base64 text and is decoded only in the COMMAND case.
        String base64Message = getJsonString(messageObject,"commandMessage");

        ZIMMessageType messageType = ZIMMessageType.getZIMMessageType(messageTypeValue);
        int receiptStatusValue = messageObject.getInt("receiptStatus");
        // The type check above makes messageTypeValue equal to message.getType().value(), so each
        // case casts to the class for its own type. Types not listed here get only the common
        // fields set below.
        switch (messageType) {
            case TEXT:
                ZIMTextMessage textMessage = (ZIMTextMessage) message;
                textMessage.message = messageStr;
                break;
            case AUDIO:
                ZIMAudioMessage audioMessage = (ZIMAudioMessage) message;
                // The duration arrives as an int and is cast so that a long is passed. A missing
                // duration gives 0.
                ZIMBridge.setPrivateParam(audioMessage, "audioDuration", (long) getJsonInt(messageObject,"mediaDuration"), ZIMAudioMessage.class);
                audioMessage.setFileLocalPath(fileLocalPath);
                audioMessage.setFileDownloadUrl(fileDownloadUrl);
                // The media fields fileUID, fileName and fileSize are set the same way in the
                // AUDIO, IMAGE, VIDEO and FILE cases. Keep these four blocks in step.
                ZIMBridge.setPrivateParam(audioMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(audioMessage, "fileName", fileName, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(audioMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                break;
            case COMMAND:
                ZIMCommandMessage commandMessage = (ZIMCommandMessage) message;
                // The DEFAULT flag decodes standard Base64; for example "AQI=" becomes the two
                // bytes 1 and 2.
                byte[] bytes = Base64.decode(base64Message, Base64.DEFAULT);
                commandMessage.message = bytes;
                break;
            case BARRAGE:
                ZIMBarrageMessage barrageMessage = (ZIMBarrageMessage) message;
                barrageMessage.message = messageStr;
                break;
            case IMAGE:
                ZIMImageMessage imageMessage = (ZIMImageMessage) message;
                imageMessage.setFileLocalPath(fileLocalPath);
                imageMessage.setFileDownloadUrl(fileDownloadUrl);
                ZIMBridge.setPrivateParam(imageMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(imageMessage, "fileName", fileName, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(imageMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                String thumbnailImageUrl = getJsonString(messageObject,"thumbnailImageUrl");
                imageMessage.setThumbnailDownloadUrl(thumbnailImageUrl);
                String thumbnailImageLocalPath = getJsonString(messageObject,"thumbnailImageLocalPath");
                ZIMBridge.setPrivateParam(imageMessage, "thumbnailLocalPath", thumbnailImageLocalPath, ZIMImageMessage.class);
                String largeImageUrl = getJsonString(messageObject,"largeImageUrl");
                imageMessage.setLargeImageDownloadUrl(largeImageUrl);
                String largeImageLocalPath = getJsonString(messageObject,"largeImageLocalPath");
                ZIMBridge.setPrivateParam(imageMessage, "largeImageLocalPath", largeImageLocalPath, ZIMImageMessage.class);


                // Image dimensions are all optional. Any that are absent become 0.
                int originalImageWidth = getJsonInt(messageObject,"originalImageWidth");
                ZIMBridge.setPrivateParam(imageMessage, "originalImageWidth", originalImageWidth, ZIMImageMessage.class);
                int originalImageHeight = getJsonInt(messageObject,"originalImageHeight");
                ZIMBridge.setPrivateParam(imageMessage, "originalImageHeight", originalImageHeight, ZIMImageMessage.class);
                int largeImageWidth = getJsonInt(messageObject,"largeImageWidth");
                ZIMBridge.setPrivateParam(imageMessage, "largeImageWidth", largeImageWidth, ZIMImageMessage.class);
                int largeImageHeight = getJsonInt(messageObject,"largeImageHeight");
                ZIMBridge.setPrivateParam(imageMessage, "largeImageHeight", largeImageHeight, ZIMImageMessage.class);
                int thumbnailWidth = getJsonInt(messageObject,"thumbnailWidth");
                ZIMBridge.setPrivateParam(imageMessage, "thumbnailWidth", thumbnailWidth, ZIMImageMessage.class);
                int thumbnailHeight = getJsonInt(messageObject,"thumbnailHeight");
                ZIMBridge.setPrivateParam(imageMessage, "thumbnailHeight", thumbnailHeight, ZIMImageMessage.class);

                break;
            case VIDEO:
                ZIMVideoMessage videoMessage = (ZIMVideoMessage) message;
                // The video duration uses the same "mediaDuration" key and int-to-long cast as
                // audio.
                ZIMBridge.setPrivateParam(videoMessage, "videoDuration", (long) getJsonInt(messageObject,"mediaDuration"), ZIMVideoMessage.class);
                videoMessage.setFileLocalPath(fileLocalPath);
                videoMessage.setFileDownloadUrl(fileDownloadUrl);
                ZIMBridge.setPrivateParam(videoMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(videoMessage, "fileName", fileName, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(videoMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                String videoFirstFrameLocalPath = getJsonString(messageObject,"videoFirstFrameLocalPath");
                String videoFirstFrameDownloadUrl = getJsonString(messageObject,"videoFirstFrameDownloadUrl");
                ZIMBridge.setPrivateParam(videoMessage, "videoFirstFrameLocalPath", videoFirstFrameLocalPath, ZIMVideoMessage.class);
                videoMessage.setVideoFirstFrameDownloadUrl(videoFirstFrameDownloadUrl);
                ZIMBridge.setPrivateParam(videoMessage, "videoFirstFrameWidth", getJsonInt(messageObject,"videoFirstFrameWidth"), ZIMVideoMessage.class);
                ZIMBridge.setPrivateParam(videoMessage, "videoFirstFrameHeight", getJsonInt(messageObject,"videoFirstFrameHeight"), ZIMVideoMessage.class);

                break;
            case FILE:
                ZIMFileMessage fileMessage = (ZIMFileMessage) message;
                fileMessage.setFileLocalPath(fileLocalPath);
                fileMessage.setFileDownloadUrl(fileDownloadUrl);
                ZIMBridge.setPrivateParam(fileMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(fileMessage, "fileName", fileName, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(fileMessage, "fileSize", fileSize, ZIMMediaMessage.class);
                break;
            case SYSTEM:
                ZIMSystemMessage systemMessage = (ZIMSystemMessage) message;
                systemMessage.message = messageStr;
                break;
            default:break;
        }

        // The common fields are written after the type-specific ones. Every value was already read
        // above, so this order cannot fail half-way on a missing key.
        ZIMBridge.setPrivateParam(message, "messageID", messageID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "extendedData", extendedData, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "senderUserID", senderUserID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "timestamp", timestamp, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "localMessageID", localMessageID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "conversationID", conversationID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "conversationSeq", conversationSeq, ZIMMessage.class);
        // The enum fields are converted from the raw ints read earlier.
        ZIMBridge.setPrivateParam(message, "conversationType", ZIMConversationType.getZIMConversationType(conversationTypeValue), ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "orderKey", orderKey, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "direction", ZIMMessageDirection.getZIMMessageDirection(directionValue), ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatusValue), ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "isUserInserted", isUserInserted, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatusValue), ZIMMessage.class);

        return true;
    }

    private static ZIMGroupFullInfo getZIMGroupFullInfoFromJson(JSONObject req) throws JSONException {
        ZIMGroupFullInfo fullInfo = new ZIMGroupFullInfo();
        fullInfo.baseInfo = new ZIMGroupInfo();
        fullInfo.baseInfo.groupID = getJsonString(req,"groupID");
        fullInfo.baseInfo.groupName = getJsonString(req,"groupName");
        fullInfo.baseInfo.groupAvatarUrl = getJsonString(req,"groupAvatar");
        fullInfo.groupNotice = getJsonString(req,"groupNotice");
        // "status" is required here; if it is missing, the whole group info fails.
        fullInfo.notificationStatus = ZIMGroupMessageNotificationStatus.getZIMGroupMessageNotificationStatus(req.getInt("status"));
        // groupAttributes arrives as a JSON string holding an array, not as a nested array. A
        // missing key (null), "", "[]" or malformed text all give an empty map. A duplicate key
        // keeps the value that comes later in the array.
        String groupAttributes = getJsonString(req,"groupAttributes");
        // Any element that is not an object, or lacks a string "key" or "value", throws. One bad
        // entry fails the whole group info.
        JSONArray attributesarray = getJsonArray(groupAttributes);
        HashMap<String, String> attributes = new HashMap<>();
        for (int i = 0; i < attributesarray.length(); i++) {
            JSONObject object = attributesarray.getJSONObject(i);
            String key = object.getString("key");
            String value = object.getString("value");
            attributes.put(key, value);
        }
        fullInfo.groupAttributes = attributes;
        return fullInfo;
    }

    /**
     * Each entry builds a new ZIMGroup. Entries keep the array order, and duplicates are not
     * merged.
     */
    private static ArrayList<ZIMGroup> getZIMGroupInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMGroup> groupList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ZIMGroup info = new ZIMGroup();
            // This list reads notification status leniently from "statusInfo", so a missing key
            // gives the enum for 0. The full group info reads it strictly from "status".
            int statusInfo = getJsonInt(object,"statusInfo");
            info.notificationStatus = ZIMGroupMessageNotificationStatus.getZIMGroupMessageNotificationStatus(statusInfo);
            // baseInfo is not assigned in this method, unlike in getZIMGroupFullInfoFromJson. It
            // must already exist once ZIMGroup is constructed.
            info.baseInfo.groupName = getJsonString(object,"groupName");
            info.baseInfo.groupID = getJsonString(object,"groupID");
            info.baseInfo.groupAvatarUrl = getJsonString(object,"groupAvatar");
            groupList.add(info);
        }
        return groupList;
    }

    private static ZIMGroupOperatedInfo getZIMGroupOperatedInfoFromJson(JSONObject req) throws JSONException {
        ZIMGroupOperatedInfo info = new ZIMGroupOperatedInfo();
        info.operatedUserInfo = new ZIMGroupMemberInfo();
        // "operatedUserInfo" is required. The same four values are written to the nested member
        // info and to the flat fields of the operated info, so change both together.
        JSONObject object = req.getJSONObject("operatedUserInfo");
        String userID = getJsonString(object, "userID");
        String userName = getJsonString(object, "userName");
        String nickname = getJsonString(object, "nickname");
        // A missing role gives 0 here, while getZIMGroupMemberInfoFromJson throws on a missing
        // role.
        int memberRole = getJsonInt(object,"role");
        info.operatedUserInfo.userID = userID;
        info.operatedUserInfo.userName = userName;
        info.operatedUserInfo.memberNickname = nickname;
        info.operatedUserInfo.memberRole = memberRole;

        info.userID = userID;
        info.userName = userName;
        info.memberNickname = nickname;
        info.memberRole = memberRole;
        return info;
    }

    private static ZIMGroupMemberInfo getZIMGroupMemberInfoFromJson(JSONObject object) throws JSONException {
        ZIMGroupMemberInfo memberInfo = new ZIMGroupMemberInfo();
        memberInfo.userID = getJsonString(object,"userID");
        memberInfo.userName = getJsonString(object,"userName");
        memberInfo.memberAvatarUrl = getJsonString(object,"userAvatar");
        memberInfo.memberNickname = getJsonString(object,"nickname");
        // "role" is required here, so a member without it fails the whole list.
        memberInfo.memberRole = object.getInt("role");
        return memberInfo;
    }

    /**
     * The members keep the array order. Any entry that fails to parse throws, so no partial list
     * is returned.
     */
    private static ArrayList<ZIMGroupMemberInfo> getZIMGroupMemberInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMGroupMemberInfo> memberList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject object = array.getJSONObject(i);
            ZIMGroupMemberInfo memberInfo = getZIMGroupMemberInfoFromJson(object);
            memberList.add(memberInfo);
        }
        return memberList;
    }

    private static ZIMErrorUserInfo getZIMErrorUserInfoFromJson(JSONObject object) throws JSONException {
        ZIMErrorUserInfo errorUserInfo = new ZIMErrorUserInfo();
        errorUserInfo.userID = getJsonString(object, "userID");
        // "reason" is required and stored as the raw int.
        errorUserInfo.reason = object.getInt("reason");
        return errorUserInfo;
    }

    private static ArrayList<ZIMErrorUserInfo> getZIMErrorUserInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMErrorUserInfo> memberList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject errorObject = array.getJSONObject(i);
            ZIMErrorUserInfo errorUserInfo = getZIMErrorUserInfoFromJson(errorObject);
            memberList.add(errorUserInfo);
        }
        return memberList;
    }

    private static ArrayList<ZIMCallUserInfo> getZIMCallUserInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMCallUserInfo> callUserList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject object = array.getJSONObject(i);
            ZIMCallUserInfo callUserInfo = new ZIMCallUserInfo();
            callUserInfo.userID = getJsonString(object,"userID");
            // "state" is required, and the int is mapped to ZIMCallUserState.
            int state = object.getInt("state");
            callUserInfo.state = ZIMCallUserState.getZIMCallUserState(state);
            callUserList.add(callUserInfo);
        }
        return callUserList;
    }

    private static ArrayList<ZIMGroupAttributesUpdateInfo> getZIMGroupAttributesUpdateInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMGroupAttributesUpdateInfo> infoList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ZIMGroupAttributesUpdateInfo info = new ZIMGroupAttributesUpdateInfo();
            // Both "action" and "groupAttributes" are required. Here the attributes are a nested
            // array, not a string as in the full group info.
            info.action = ZIMGroupAttributesUpdateAction.getZIMGroupAttributesUpdateAction(object.getInt("action"));
            JSONArray groupAttributesArray = object.getJSONArray("groupAttributes");
            info.groupAttributes = getZIMAttributesFromJson(groupAttributesArray);
            infoList.add(info);
        }

        return infoList;
    }

    /**
     * Every element must be an object with string "key" and "value". A duplicate key keeps the
     * later value.
     */
    private static HashMap<String, String> getZIMAttributesFromJson(JSONArray array) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String key = object.getString("key");
            String value = object.getString("value");
            map.put(key, value);
        }
        return map;
    }

    private static ZIMConversation getZIMConversationFromJson(JSONObject object) throws JSONException {
        ZIMConversation conversation = new ZIMConversation();
        conversation.conversationID = getJsonString(object,"conversationID");
        conversation.conversationName = getJsonString(object,"conversationName");
        conversation.conversationAvatarUrl = getJsonString(object,"conversationAvatar");
        // Here "type" is the conversation type. Inside "lastMessage" the same key is the message
        // type.
        conversation.type = ZIMConversationType.getZIMConversationType(object.getInt("type"));
        conversation.unreadMessageCount = object.getInt("unreadMessageCount");
        conversation.orderKey = object.getLong("orderKey");
        // "lastMessage" is required. A conversation record without it throws.
        JSONObject messageObject = object.getJSONObject("lastMessage");
        ZIMMessage message = getZIMMessageFromJson(messageObject);
        conversation.lastMessage = message;
        int notificationStatusValue = object.getInt("notificationStatus");
        conversation.notificationStatus = ZIMConversationNotificationStatus.getZIMConversationNotificationStatus(notificationStatusValue);
        return conversation;
    }


    /**
     * Each conversation also parses its last message, so one bad message fails the whole list.
     */
    private static ArrayList<ZIMConversation> getZIMConversationArrayFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMConversation> conversationList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject object = array.getJSONObject(i);
            ZIMConversation conversation = getZIMConversationFromJson(object);
            conversationList.add(conversation);
        }
        return conversationList;
    }

    private static ArrayList<ZIMConversationChangeInfo> getZIMConversationChangeInfoArrayFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMConversationChangeInfo> changeList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject object = array.getJSONObject(i);
            ZIMConversationChangeInfo changeInfo = getZIMConversationChangeInfoFromJson(object);
            changeList.add(changeInfo);
        }
        return changeList;
    }

    private static ZIMConversationChangeInfo getZIMConversationChangeInfoFromJson(JSONObject object) throws JSONException {
        ZIMConversationChangeInfo info = new ZIMConversationChangeInfo();
        int eventValue = object.getInt("event");
        info.event = ZIMConversationEvent.getZIMConversationEvent(eventValue);
        // "conversation" is required, and it is parsed with the same rules as a conversation list
        // entry.
        JSONObject cObject = object.getJSONObject("conversation");
        ZIMConversation conversation = getZIMConversationFromJson(cObject);
        info.conversation = conversation;
        return info;
    }

    private static ArrayList<ZIMMessageReceiptInfo> getMessageReceiptArrayFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMMessageReceiptInfo> receiptInfoList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject object = array.getJSONObject(i);
            ZIMMessageReceiptInfo receiptInfo = getMessageReceiptInfo(object);
            receiptInfoList.add(receiptInfo);
        }
        return receiptInfoList;
    }

    private static ZIMMessageReceiptInfo getMessageReceiptInfo(JSONObject req) throws JSONException {
        ZIMMessageReceiptInfo info = new ZIMMessageReceiptInfo();
        info.conversationID = getJsonString(req,"conversationID");
        // In a receipt record, "type" holds the conversation type.
        int conversationType = req.getInt("type");
        info.conversationType = ZIMConversationType.getZIMConversationType(conversationType);
        int readCount = req.getInt("readCount");
        info.readMemberCount = readCount;
        // The key is spelled "unReadCount" with a capital R, so it must match that exactly.
        int unreadCount = req.getInt("unReadCount");
        info.unreadMemberCount = unreadCount;
        // messageID is read as a long, the same as in message records.
        long messageID = req.getLong("messageID");
        info.messageID = messageID;
        int status = req.getInt("status");
        info.status = ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(status);
        return info;
    }
}
