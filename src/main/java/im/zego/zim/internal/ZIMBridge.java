/*
 * Connects the Java API to a native messaging engine. The native methods at the end send requests
 * out, and the public static on* methods bring results and events back. Each on* method posts a
 * Runnable to ZIMImpl.uiHandler and resolves the ZIMImpl instance from its long handle when that
 * Runnable runs. It then either takes a callback registered in a per-operation map, keyed by an
 * int sequence or callback ID, or forwards to the instance's eventHandler. JSON payloads become
 * entity objects through the private get*FromJson builders, and private entity fields are written
 * by reflection.
 */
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
import im.zego.zim.entity.ZIMMessageSentStatusChangeInfo;
import im.zego.zim.entity.ZIMRevokeMessage;
import im.zego.zim.entity.ZIMRoomMemberAttributesInfo;
import im.zego.zim.enums.ZIMMessageRevokeStatus;
import im.zego.zim.enums.ZIMRevokeType;
import java.util.Iterator;
import im.zego.zim.callback.ZIMCallAcceptanceSentCallback;
import im.zego.zim.callback.ZIMCallCancelSentCallback;
import im.zego.zim.callback.ZIMCallInvitationSentCallback;
import im.zego.zim.callback.ZIMCallRejectionSentCallback;
import im.zego.zim.callback.ZIMConversationDeletedCallback;
import im.zego.zim.callback.ZIMConversationListQueriedCallback;
import im.zego.zim.callback.ZIMConversationMessageReceiptReadSentCallback;
import im.zego.zim.callback.ZIMConversationNotificationStatusSetCallback;
import im.zego.zim.callback.ZIMConversationUnreadMessageCountClearedCallback;
import im.zego.zim.callback.ZIMEventHandler;
import im.zego.zim.callback.ZIMGroupAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomAttributesQueriedCallback;
import im.zego.zim.entity.ZIMCallInvitationAcceptedInfo;
import im.zego.zim.entity.ZIMCallInvitationCancelledInfo;
import im.zego.zim.entity.ZIMCallInvitationReceivedInfo;
import im.zego.zim.entity.ZIMCallInvitationRejectedInfo;
import im.zego.zim.entity.ZIMCallInvitationSentInfo;
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMRoomMemberAttributesOperatedInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesUpdateInfo;
import im.zego.zim.entity.ZIMUserFullInfo;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.enums.ZIMConnectionEvent;
import im.zego.zim.enums.ZIMConnectionState;
import im.zego.zim.enums.ZIMErrorCode;
import im.zego.zim.callback.ZIMGroupAttributesQueriedCallback;
import im.zego.zim.callback.ZIMGroupAvatarUrlUpdatedCallback;
import im.zego.zim.callback.ZIMGroupCreatedCallback;
import im.zego.zim.callback.ZIMGroupDismissedCallback;
import im.zego.zim.callback.ZIMGroupInfoQueriedCallback;
import im.zego.zim.callback.ZIMGroupJoinedCallback;
import im.zego.zim.callback.ZIMGroupLeftCallback;
import im.zego.zim.callback.ZIMGroupListQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberCountQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberInfoQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberKickedCallback;
import im.zego.zim.callback.ZIMGroupMemberListQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberNicknameUpdatedCallback;
import im.zego.zim.callback.ZIMGroupMemberRoleUpdatedCallback;
import im.zego.zim.callback.ZIMGroupMessageReceiptMemberListQueriedCallback;
import im.zego.zim.callback.ZIMGroupNameUpdatedCallback;
import im.zego.zim.callback.ZIMGroupNoticeUpdatedCallback;
import im.zego.zim.callback.ZIMGroupOwnerTransferredCallback;
import im.zego.zim.callback.ZIMGroupUsersInvitedCallback;
import im.zego.zim.callback.ZIMLogUploadedCallback;
import im.zego.zim.callback.ZIMLoggedInCallback;
import im.zego.zim.callback.ZIMMediaDownloadedCallback;
import im.zego.zim.callback.ZIMMediaMessageSentCallback;
import im.zego.zim.callback.ZIMMessageDeletedCallback;
import im.zego.zim.callback.ZIMMessageInsertedCallback;
import im.zego.zim.callback.ZIMMessageSentCallback;
import im.zego.zim.callback.ZIMRoomMemberQueriedCallback;
import im.zego.zim.enums.ZIMGroupEvent;
import im.zego.zim.enums.ZIMGroupMemberEvent;
import im.zego.zim.enums.ZIMGroupMemberState;
import im.zego.zim.enums.ZIMGroupState;
import im.zego.zim.callback.ZIMMessageQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsInfoQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsReadSentCallback;
import im.zego.zim.callback.ZIMMessageRevokedCallback;
import im.zego.zim.callback.ZIMRoomAttributesBatchOperatedCallback;
import im.zego.zim.callback.ZIMRoomAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomCreatedCallback;
import im.zego.zim.callback.ZIMRoomEnteredCallback;
import im.zego.zim.callback.ZIMRoomJoinedCallback;
import im.zego.zim.callback.ZIMRoomLeftCallback;
import im.zego.zim.callback.ZIMRoomMemberAttributesListQueriedCallback;
import im.zego.zim.entity.ZIMRoomAttributesUpdateInfo;
import im.zego.zim.entity.ZIMRoomFullInfo;
import im.zego.zim.entity.ZIMRoomInfo;
import im.zego.zim.entity.ZIMRoomOperatedInfo;
import im.zego.zim.enums.ZIMRoomAttributesUpdateAction;
import java.util.List;
import android.content.Context;
import im.zego.zim.callback.ZIMRoomMembersAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomMembersAttributesQueriedCallback;
import im.zego.zim.callback.ZIMRoomOnlineMemberCountQueriedCallback;
import im.zego.zim.callback.ZIMTokenRenewedCallback;
import im.zego.zim.callback.ZIMUserAvatarUrlUpdatedCallback;
import im.zego.zim.callback.ZIMUserExtendedDataUpdatedCallback;
import im.zego.zim.callback.ZIMUserNameUpdatedCallback;
import im.zego.zim.callback.ZIMUsersInfoQueriedCallback;
import im.zego.zim.entity.ZIMPushConfig;
import im.zego.zim.enums.ZIMRoomEvent;
import im.zego.zim.enums.ZIMRoomState;
import java.lang.reflect.Field;

public final class ZIMBridge {
    /**
     * Never returns null. A null string, the empty string, the literal {} and any text that fails
     * to parse all give a new empty JSONObject. Callers can read from the result directly, and a
     * blank payload shows up later as a JSONException on the first required key (for example
     * operatedUserInfo), not as a NullPointerException here.
     */
    private static JSONObject getJsonObject(String req) {
        // The literals sit on the left of equals, so a null req makes both equals calls return
        // false instead of throwing. The explicit null test then sends it to the empty-object
        // branch.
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
     * Optional string reader: a missing key gives null instead of an exception. The builders use
     * it for fields that may be absent, such as extendedData, file paths and nicknames. They keep
     * the throwing getInt and getLong for fields a decoded object cannot do without.
     */
    private static String getJsonString(JSONObject object, String name) {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Array twin of getJsonObject. Null, empty, [] and unparseable text all give an empty
     * JSONArray, so the list builders that receive it loop zero times and return empty lists
     * instead of failing.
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
     * Missing or unreadable values give 0. File size, media duration and image or frame dimensions
     * are read this way, so a payload without them still decodes and reports those sizes as 0.
     */
    private static int getJsonInt(JSONObject object, String name) {
        try {
            return object.getInt(name);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Same zero fallback as getJsonInt, for long values.
     */
    private static long getJsonLong(JSONObject object, String name) {
        try {
            return object.getLong(name);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Refreshes an existing message object in place from a native JSON message, so a reference the
     * caller already holds (kept in messageObjMap) picks up IDs, timestamps, statuses and file
     * URLs assigned later. It returns false and changes nothing when the JSON type differs from
     * the object's own type. The callers in this class do not check the result, so in that case
     * they pass the object on unchanged.
     */
    private static boolean convertMessageFromJson(ZIMMessage message, JSONObject messageObject) throws JSONException {
        int messageTypeValue = messageObject.getInt("type");
        // 因为消息是多态的，这里需要确定下 zim sdk 返回的消息的类型和我需要接收的类型是不是一样的
        if (message.getType().value() != messageTypeValue) {
            return false;
        }

        // Every throwing read runs before the switch writes anything: the getLong and getInt
        // calls, up to receiptStatus below. So a missing required key raises JSONException while
        // message is still untouched. Fields read with getJsonString or getJsonInt are optional
        // and fall back to null or 0.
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
        // The flag arrives as an integer and any non-zero value counts as true: 1 and 2 both give
        // true, and only 0 gives false. The key is required, so a payload without it throws.
        boolean isUserInserted = messageObject.getInt("isUserInserted") != 0;
        String fileLocalPath = getJsonString(messageObject, "fileLocalPath");
        // JSON keys and Java field names differ here: fileUid feeds the fileUID field and fileUrl
        // feeds the download URL. A rename on either side must keep this pairing, which
        // getZIMMediaMessageFromJson repeats with the same keys.
        String fileUID = getJsonString(messageObject,"fileUid");
        String fileDownloadUrl = getJsonString(messageObject,"fileUrl");
        String fileName = getJsonString(messageObject,"fileName");
        int fileSize = getJsonInt(messageObject,"fileSize");
        String base64Message = getJsonString(messageObject,"commandMessage");

        ZIMMessageType messageType = ZIMMessageType.getZIMMessageType(messageTypeValue);
        int receiptStatusValue = messageObject.getInt("receiptStatus");
        // Each branch casts message straight to the subclass for its type. The type equality check
        // at the top is what makes these casts line up, as long as the object's getType agrees
        // with its class.
        switch (messageType) {
            case TEXT:
                ZIMTextMessage textMessage = (ZIMTextMessage) message;
                textMessage.message = messageStr;
                break;
            case AUDIO:
                ZIMAudioMessage audioMessage = (ZIMAudioMessage) message;
                // The duration comes from the shared key mediaDuration, which video also uses. It
                // is widened to long before boxing, so the reflective setter receives a Long
                // rather than an Integer.
                ZIMBridge.setPrivateParam(audioMessage, "audioDuration", (long) getJsonInt(messageObject,"mediaDuration"), ZIMAudioMessage.class);
                audioMessage.setFileLocalPath(fileLocalPath);
                audioMessage.setFileDownloadUrl(fileDownloadUrl);
                // fileUID, fileName and fileSize are looked up on ZIMMediaMessage.class because
                // getDeclaredField sees only fields declared on that exact class, not inherited
                // ones. audioDuration above is looked up on ZIMAudioMessage.class for the same
                // reason. Naming the wrong class makes the lookup fail, and the value is then
                // silently not set.
                ZIMBridge.setPrivateParam(audioMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(audioMessage, "fileName", fileName, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(audioMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                break;
            case COMMAND:
                ZIMCommandMessage commandMessage = (ZIMCommandMessage) message;
                // JSON cannot carry raw bytes, so command payloads travel as Base64 text. DEFAULT
                // decoding turns the text back into the byte array stored in the public message
                // field.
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

                // Download URLs go through the public setters, while local paths and dimensions
                // are written by reflection on ZIMImageMessage. Each image variant (thumbnail,
                // large, original) has its own URL, path and size keys. Missing sizes become 0 and
                // missing paths or URLs become null.
                String thumbnailImageUrl = getJsonString(messageObject,"thumbnailImageUrl");
                imageMessage.setThumbnailDownloadUrl(thumbnailImageUrl);
                String thumbnailImageLocalPath = getJsonString(messageObject,"thumbnailImageLocalPath");
                ZIMBridge.setPrivateParam(imageMessage, "thumbnailLocalPath", thumbnailImageLocalPath, ZIMImageMessage.class);
                String largeImageUrl = getJsonString(messageObject,"largeImageUrl");
                imageMessage.setLargeImageDownloadUrl(largeImageUrl);
                String largeImageLocalPath = getJsonString(messageObject,"largeImageLocalPath");
                ZIMBridge.setPrivateParam(imageMessage, "largeImageLocalPath", largeImageLocalPath, ZIMImageMessage.class);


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
                // Video reads the same mediaDuration key as audio but stores it in videoDuration
                // on ZIMVideoMessage, again widened to long first.
                ZIMBridge.setPrivateParam(videoMessage, "videoDuration", (long) getJsonInt(messageObject,"mediaDuration"), ZIMVideoMessage.class);
                videoMessage.setFileLocalPath(fileLocalPath);
                videoMessage.setFileDownloadUrl(fileDownloadUrl);
                ZIMBridge.setPrivateParam(videoMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(videoMessage, "fileName", fileName, ZIMMediaMessage.class);
                ZIMBridge.setPrivateParam(videoMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                // The first-frame preview is handled like an image variant. Its URL goes through a
                // setter, and its local path, width and height through reflection, with 0 for any
                // size that is absent.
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
            // Types with no branch here, UNKNOWN and REVOKE among them, keep their subclass fields
            // as they were and only get the common fields below.
            default:break;
        }

        // The common fields are looked up on ZIMMessage.class whatever the runtime subclass is.
        // Integer codes for conversation type, direction, sent status and receipt status are
        // mapped to enums first. The type field is not written, since it was just checked to
        // match.
        ZIMBridge.setPrivateParam(message, "messageID", messageID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "extendedData", extendedData, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "senderUserID", senderUserID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "timestamp", timestamp, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "localMessageID", localMessageID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "conversationID", conversationID, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "conversationSeq", conversationSeq, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "conversationType", ZIMConversationType.getZIMConversationType(conversationTypeValue), ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "orderKey", orderKey, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "direction", ZIMMessageDirection.getZIMMessageDirection(directionValue), ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "sentStatus", ZIMMessageSentStatus.getZIMMessageSentStatus(sentStatusValue), ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "isUserInserted", isUserInserted, ZIMMessage.class);
        ZIMBridge.setPrivateParam(message, "receiptStatus", ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(receiptStatusValue), ZIMMessage.class);

        return true;
    }

    /**
     * Builds full group details from one JSON object. groupAttributes holds JSON text inside a
     * string, so it is parsed a second time through getJsonArray. For example, the string
     * [{"key":"k","value":"v"}] gives the map {k=v}, and a blank or missing string gives an empty
     * map. status is required: without it getInt throws and no group info is returned.
     */
    private static ZIMGroupFullInfo getZIMGroupFullInfoFromJson(JSONObject req) throws JSONException {
        ZIMGroupFullInfo fullInfo = new ZIMGroupFullInfo();
        fullInfo.baseInfo = new ZIMGroupInfo();
        fullInfo.baseInfo.groupID = getJsonString(req,"groupID");
        fullInfo.baseInfo.groupName = getJsonString(req,"groupName");
        fullInfo.baseInfo.groupAvatarUrl = getJsonString(req,"groupAvatar");
        fullInfo.groupNotice = getJsonString(req,"groupNotice");
        fullInfo.notificationStatus = ZIMGroupMessageNotificationStatus.getZIMGroupMessageNotificationStatus(req.getInt("status"));
        String groupAttributes = getJsonString(req,"groupAttributes");
        JSONArray attributesarray = getJsonArray(groupAttributes);
        HashMap<String, String> attributes = new HashMap<>();
        // Each element needs both key and value. One incomplete element throws and discards the
        // whole result, not just that pair. A repeated key keeps its last value, since HashMap.put
        // replaces it.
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
     * Builds the brief entries of a group list. Unlike getZIMGroupFullInfoFromJson, it fills
     * info.baseInfo as the new ZIMGroup provides it instead of assigning a fresh ZIMGroupInfo. It
     * reads the notification status from statusInfo with getJsonInt, so an entry without it maps
     * code 0 instead of failing.
     */
    private static ArrayList<ZIMGroup> getZIMGroupInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMGroup> groupList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ZIMGroup info = new ZIMGroup();
            int statusInfo = getJsonInt(object,"statusInfo");
            info.notificationStatus = ZIMGroupMessageNotificationStatus.getZIMGroupMessageNotificationStatus(statusInfo);
            info.baseInfo.groupName = getJsonString(object,"groupName");
            info.baseInfo.groupID = getJsonString(object,"groupID");
            info.baseInfo.groupAvatarUrl = getJsonString(object,"groupAvatar");
            groupList.add(info);
        }
        return groupList;
    }

    /**
     * Reads who performed a group operation from the required nested object operatedUserInfo. An
     * empty input, such as getJsonObject's result for a blank string, therefore throws
     * JSONException. The same ID, name, nickname and role are written twice, into the nested
     * operatedUserInfo member and into the flat fields of info, so readers of either form see
     * identical values. A missing role becomes 0.
     */
    private static ZIMGroupOperatedInfo getZIMGroupOperatedInfoFromJson(JSONObject req) throws JSONException {
        ZIMGroupOperatedInfo info = new ZIMGroupOperatedInfo();
        info.operatedUserInfo = new ZIMGroupMemberInfo();
        JSONObject object = req.getJSONObject("operatedUserInfo");
        String userID = getJsonString(object, "userID");
        String userName = getJsonString(object, "userName");
        String nickname = getJsonString(object, "nickname");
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

    /**
     * Key names differ from field names: userAvatar fills memberAvatarUrl and nickname fills
     * memberNickname. role is read with getInt, which makes it the one required field. The string
     * fields stay null when absent.
     */
    private static ZIMGroupMemberInfo getZIMGroupMemberInfoFromJson(JSONObject object) throws JSONException {
        ZIMGroupMemberInfo memberInfo = new ZIMGroupMemberInfo();
        memberInfo.userID = getJsonString(object,"userID");
        memberInfo.userName = getJsonString(object,"userName");
        memberInfo.memberAvatarUrl = getJsonString(object,"userAvatar");
        memberInfo.memberNickname = getJsonString(object,"nickname");
        memberInfo.memberRole = object.getInt("role");
        return memberInfo;
    }

    /**
     * Keeps array order. One element without a role throws, and the partly built list is lost with
     * the exception, so the caller ends up with whatever default it prepared before the call.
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

    /**
     * reason is required and stays the raw integer; userID may be missing and is then null.
     */
    private static ZIMErrorUserInfo getZIMErrorUserInfoFromJson(JSONObject object) throws JSONException {
        ZIMErrorUserInfo errorUserInfo = new ZIMErrorUserInfo();
        errorUserInfo.userID = getJsonString(object, "userID");
        errorUserInfo.reason = object.getInt("reason");
        return errorUserInfo;
    }

    /**
     * All-or-nothing like the member list: any element lacking reason fails the whole conversion.
     */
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

    /**
     * Pairs each user ID with a call state. state is required and mapped through ZIMCallUserState,
     * while a missing userID becomes null.
     */
    private static ArrayList<ZIMCallUserInfo> getZIMCallUserInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMCallUserInfo> callUserList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // 获取到数组中的每个JSONObject
            JSONObject object = array.getJSONObject(i);
            ZIMCallUserInfo callUserInfo = new ZIMCallUserInfo();
            callUserInfo.userID = getJsonString(object,"userID");
            int state = object.getInt("state");
            callUserInfo.state = ZIMCallUserState.getZIMCallUserState(state);
            callUserList.add(callUserInfo);
        }
        return callUserList;
    }

    /**
     * Each element brings its own action code together with a real nested groupAttributes array.
     * onGroupAttributesUpdatedEvent works differently: it receives set and delete payloads
     * separately and assigns the action codes itself.
     */
    private static ArrayList<ZIMGroupAttributesUpdateInfo> getZIMGroupAttributesUpdateInfoListFromJson(JSONArray array) throws JSONException {
        ArrayList<ZIMGroupAttributesUpdateInfo> infoList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ZIMGroupAttributesUpdateInfo info = new ZIMGroupAttributesUpdateInfo();
            info.action = ZIMGroupAttributesUpdateAction.getZIMGroupAttributesUpdateAction(object.getInt("action"));
            JSONArray groupAttributesArray = object.getJSONArray("groupAttributes");
            info.groupAttributes = getZIMAttributesFromJson(groupAttributesArray);
            infoList.add(info);
        }

        return infoList;
    }

    /**
     * Turns an array of key/value objects into a map; room and group attribute results both use
     * it. Later duplicates overwrite earlier ones, so [{key:a,value:1},{key:a,value:2}] gives
     * {a=2}. An empty array gives an empty map, never null, so callers can test size() directly.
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

    /**
     * Reads one conversation with its last message. lastMessage must be present as an object and
     * is decoded by getZIMMessageFromJson, which can return null for type -1. conversationAvatar
     * maps to conversationAvatarUrl. type, unreadMessageCount, orderKey and notificationStatus are
     * required.
     */
    private static ZIMConversation getZIMConversationFromJson(JSONObject object) throws JSONException {
        ZIMConversation conversation = new ZIMConversation();
        conversation.conversationID = getJsonString(object,"conversationID");
        conversation.conversationName = getJsonString(object,"conversationName");
        conversation.conversationAvatarUrl = getJsonString(object,"conversationAvatar");
        conversation.type = ZIMConversationType.getZIMConversationType(object.getInt("type"));
        conversation.unreadMessageCount = object.getInt("unreadMessageCount");
        conversation.orderKey = object.getLong("orderKey");
        JSONObject messageObject = object.getJSONObject("lastMessage");
        ZIMMessage message = getZIMMessageFromJson(messageObject);
        conversation.lastMessage = message;
        int notificationStatusValue = object.getInt("notificationStatus");
        conversation.notificationStatus = ZIMConversationNotificationStatus.getZIMConversationNotificationStatus(notificationStatusValue);
        return conversation;
    }


    /**
     * Conversations keep array order. A required key missing from any entry, including inside its
     * lastMessage, aborts the whole list.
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

    /**
     * Wraps each element into a change record. A failure in one record's conversation or nested
     * message fails the whole batch.
     */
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

    /**
     * A change record carries an event code and a nested conversation object, both required. The
     * conversation goes through the same decoder as query results, so the two paths produce
     * identical objects.
     */
    private static ZIMConversationChangeInfo getZIMConversationChangeInfoFromJson(JSONObject object) throws JSONException {
        ZIMConversationChangeInfo info = new ZIMConversationChangeInfo();
        int eventValue = object.getInt("event");
        info.event = ZIMConversationEvent.getZIMConversationEvent(eventValue);
        JSONObject cObject = object.getJSONObject("conversation");
        ZIMConversation conversation = getZIMConversationFromJson(cObject);
        info.conversation = conversation;
        return info;
    }

    /**
     * Receipt entries keep array order and share getMessageReceiptInfo. Any element missing a
     * count, the status or the message ID fails the whole array.
     */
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

    /**
     * In receipt entries the key type holds the conversation type, not a message type as it does
     * in message objects. The unread count arrives under unReadCount with a capital R.
     * conversationID is the only optional field here.
     */
    private static ZIMMessageReceiptInfo getMessageReceiptInfo(JSONObject req) throws JSONException {
        ZIMMessageReceiptInfo info = new ZIMMessageReceiptInfo();
        info.conversationID = getJsonString(req,"conversationID");
        int conversationType = req.getInt("type");
        info.conversationType = ZIMConversationType.getZIMConversationType(conversationType);
        int readCount = req.getInt("readCount");
        info.readMemberCount = readCount;
        int unreadCount = req.getInt("unReadCount");
        info.unreadMemberCount = unreadCount;
        long messageID = req.getLong("messageID");
        info.messageID = messageID;
        int status = req.getInt("status");
        info.status = ZIMMessageReceiptStatus.getZIMMessageReceiptStatus(status);
        return info;
    }

    /**
     * Creates a new media message of the subclass named by the JSON type and fills its media and
     * common fields. It returns null for type -1 and for any type other than audio, video, image,
     * file and unknown, because message is assigned only in those branches. extendedData is not
     * read here; getZIMMessageFromJson adds it when it delegates to this method.
     */
    private static ZIMMediaMessage getZIMMediaMessageFromJson(JSONObject jsonObject) throws JSONException {
        ZIMMediaMessage message = null;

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
        int fileSize = getJsonInt(jsonObject, "fileSize");
        // Any non-zero integer marks the message as user-inserted. The key is required, so a
        // missing flag throws here.
        boolean isUserInserted = false;
        if (jsonObject.getInt("isUserInserted") != 0) {
            isUserInserted = true;
        }
        ZIMMessageType messageType = ZIMMessageType.getZIMMessageType(type);

        // value not -1 means valid message
        if (type == -1) {
            // All the required reads above run before this test. So even an entry marked -1 must
            // carry messageID, timestamp, orderKey and the rest, or a JSONException is thrown
            // instead of null being returned.
            return null;
        }

        // 多类型消息
        switch (messageType) {
            case AUDIO: {
                int second = getJsonInt(jsonObject, "mediaDuration");
                // Construction takes the local path and the duration. The remaining media fields
                // follow: the download URL through its setter, and fileUID, fileName and fileSize
                // through reflection on ZIMMediaMessage.
                ZIMAudioMessage audioMessage = new ZIMAudioMessage(fileLocalPath, second);

                setPrivateParam(audioMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                audioMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(audioMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(audioMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                setPrivateParam(audioMessage, "messageID", messageID, ZIMMessage.class);
                // Because the object is new, the type field is written here as well, unlike
                // convertMessageFromJson, which only checks it.
                setPrivateParam(audioMessage, "type", messageType, ZIMMessage.class);
                setPrivateParam(audioMessage, "senderUserID", senderUserID, ZIMMessage.class);
                setPrivateParam(audioMessage, "timestamp", timestamp, ZIMMessage.class);
                setPrivateParam(audioMessage, "localMessageID", localMessageID, ZIMMessage.class);
                setPrivateParam(audioMessage, "conversationID", conversationID, ZIMMessage.class);
                setPrivateParam(audioMessage, "conversationSeq", conversationSeq, ZIMMessage.class);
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
                // The integer duration is widened to long for the video constructor.
                long second = getJsonInt(jsonObject, "mediaDuration");

                ZIMVideoMessage videoMessage = new ZIMVideoMessage(fileLocalPath, second);

                setPrivateParam(videoMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                videoMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(videoMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(videoMessage, "fileSize", fileSize, ZIMMediaMessage.class);

                String videoFirstFrameLocalPath = getJsonString(jsonObject, "videoFirstFrameLocalPath");
                String videoFirstFrameDownloadUrl = getJsonString(jsonObject, "videoFirstFrameDownloadUrl");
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
                // Image messages are constructed from the local path alone. Every variant URL,
                // path and size is set afterwards from optional keys, so absent ones end up null
                // or 0.
                ZIMImageMessage imageMessage = new ZIMImageMessage(fileLocalPath);

                setPrivateParam(imageMessage, "fileUID", fileUID, ZIMMediaMessage.class);
                imageMessage.setFileDownloadUrl(fileUrl);
                setPrivateParam(imageMessage, "fileName", fileName, ZIMMediaMessage.class);
                setPrivateParam(imageMessage, "fileSize", fileSize, ZIMMediaMessage.class);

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
                // UNKNOWN still becomes a media message that holds the file fields, so the result
                // matches the ZIMMediaMessage return type and the file data is kept.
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
     * General decoder for one message of any type. Text, system and barrage take the message
     * string, command decodes Base64 bytes, media types are delegated to
     * getZIMMediaMessageFromJson, and revoke reads its own keys. After the switch, the common
     * fields, including extendedData, are written onto whatever object was built.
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
        boolean isUserInserted = jsonObject.getInt("isUserInserted") != 0;
        String commandMessage = getJsonString(jsonObject, "commandMessage");

        // value not -1 means valid message
        if (type == -1) {
            // As in the media decoder, every required read above must succeed before the -1 marker
            // is honoured.
            return null;
        }
        ZIMMessageType messageType = ZIMMessageType.getZIMMessageType(type);

        // 多类型消息
        switch (messageType) {
            case TEXT: {
                ZIMTextMessage textMessage = new ZIMTextMessage();
                textMessage.message = messageString;

                message = textMessage;
            }
            break;
            case AUDIO: {
                // Media types are delegated, so their common fields are written twice: once in
                // getZIMMediaMessageFromJson and again after this switch, where extendedData is
                // added.
                message = getZIMMediaMessageFromJson(jsonObject);
            }
            break;
            case VIDEO: {
                message = getZIMMediaMessageFromJson(jsonObject);
            }
            break;
            case COMMAND: {
                ZIMCommandMessage commandMessageResult = new ZIMCommandMessage();
                // The Base64 text under commandMessage is decoded back to bytes; the message
                // string read above plays no part for this type.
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
            case UNKNOWN: {
                // UNKNOWN becomes a plain ZIMMessage here, whereas getZIMMediaMessageFromJson
                // makes a ZIMMediaMessage for the same type. Which one a caller gets depends on
                // which decoder it calls.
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

                // revokeType, revokeStatus, revokeTimestamp and originalMessageType are required.
                // operatedUserID, originalTextMessageContent and revokeExtendedData fall back to
                // null. Each field is looked up on ZIMRevokeMessage.class.
                setPrivateParam(revokeMessage, "revokeType", ZIMRevokeType.getZIMRevokeType(jsonObject.getInt("revokeType")), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "revokeStatus", ZIMMessageRevokeStatus.getZIMMessageRevokeStatus(jsonObject.getInt("revokeStatus")), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "revokeTimestamp", jsonObject.getLong("revokeTimestamp"), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "operatedUserID", getJsonString(jsonObject, "operatedUserID"), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "originalMessageType", ZIMMessageType.getZIMMessageType(jsonObject.getInt("originalMessageType")), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "originalTextMessageContent", getJsonString(jsonObject, "originalTextMessageContent"), ZIMRevokeMessage.class);
                setPrivateParam(revokeMessage, "revokeExtendedData", getJsonString(jsonObject, "revokeExtendedData"), ZIMRevokeMessage.class);

                message = revokeMessage;
            }
            break;
            // A type with no case leaves message null. Each reflective set below then fails on the
            // null target inside its own catch, and null is returned, which
            // getZIMMessageListFromJson drops.
            default:
                break;
        }

        // Written for every decoded type after the switch. For media types this repeats values the
        // delegate already set, and extendedData is the one addition.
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
     * Null results (type -1, or a type with no decoder) are dropped, so the output can be shorter
     * than the input array. A JSONException in any element aborts the whole list.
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
     * Status changes keep array order. No null filtering is done here, so an entry whose nested
     * message decodes to null still yields a change record with a null message.
     */
    private static ArrayList<ZIMMessageSentStatusChangeInfo> getZIMMessageSentStatusChangeInfoArrayFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMMessageSentStatusChangeInfo> arrayList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject messageObject = jsonArray.getJSONObject(i);
            ZIMMessageSentStatusChangeInfo message = getZIMMessageSentStatusChangedInfoFromJson(messageObject);
            arrayList.add(message);
        }
        return arrayList;
    }

    /**
     * The message is nested under message. The reported status comes from the outer object's own
     * sentStatus key, separate from the sentStatus inside the nested message.
     */
    private static ZIMMessageSentStatusChangeInfo getZIMMessageSentStatusChangedInfoFromJson(JSONObject jsonObject) throws JSONException {
        ZIMMessageSentStatusChangeInfo messageSentStatusChangeInfo = new ZIMMessageSentStatusChangeInfo();
        messageSentStatusChangeInfo.message = getZIMMessageFromJson(jsonObject.getJSONObject("message"));
        messageSentStatusChangeInfo.status = ZIMMessageSentStatus.getZIMMessageSentStatus(jsonObject.getInt("sentStatus"));
        return messageSentStatusChangeInfo;
    }

    /**
     * Each decoded entry is cast to ZIMRevokeMessage, so the array is expected to hold revoke
     * messages only. Null results are skipped, as in getZIMMessageListFromJson.
     */
    private static ArrayList<ZIMRevokeMessage> getZIMRevokeMessageListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMRevokeMessage> messages = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject messageObject = jsonArray.getJSONObject(i);
            ZIMRevokeMessage message = (ZIMRevokeMessage) getZIMMessageFromJson(messageObject);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * A plain array of user ID strings, copied in order.
     */
    private static ArrayList<String> getZIMRoomErrorUserList(JSONArray jsonArray) throws JSONException {
        ArrayList<String> userList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            userList.add(jsonArray.getString(i));
        }
        return userList;
    }

    /**
     * Here attributes is a JSON object whose own keys are the attribute names. For example,
     * {userID:u1, attributes:{seat:2}} gives user u1 with the map {seat=2}. This differs from the
     * key/value arrays used for room and group attributes. userID is optional, while attributes is
     * required and must be an object.
     */
    private static ArrayList<ZIMRoomMemberAttributesInfo> getZIMRoomMemberAttributesInfoListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMRoomMemberAttributesInfo> roomMemberAttributesInfoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.getJSONObject(i);

            ZIMRoomMemberAttributesInfo roomMemberAttributesInfo = new ZIMRoomMemberAttributesInfo();
            roomMemberAttributesInfo.userID = getJsonString(object, "userID");

            JSONObject attributesDict = object.getJSONObject("attributes");
            HashMap<String, String> attributes = new HashMap<>();
            for (Iterator<String> it = attributesDict.keys(); it.hasNext(); ) {
                String key = it.next();
                attributes.put(key, attributesDict.getString(key));
            }

            roomMemberAttributesInfo.attributes = attributes;
            roomMemberAttributesInfoList.add(roomMemberAttributesInfo);
        }
        return roomMemberAttributesInfoList;
    }
/**
 * An internal class that make native calls.
 */

    private static ArrayList<ZIMRoomMemberAttributesOperatedInfo> getZIMRoomMemberAttributesOperatedInfoListFromJson(JSONArray jsonArray) throws JSONException {
        // For each user, pairs the attributes that were applied with errorKeys, the keys reported
        // back as failed. errorKeys must be an array and attributes an object, even when empty, or
        // the whole list fails. attributes uses the same object-of-keys shape as
        // getZIMRoomMemberAttributesInfoListFromJson.
        ArrayList<ZIMRoomMemberAttributesOperatedInfo> zimRoomMemberAttributesOperatedInfoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ZIMRoomMemberAttributesOperatedInfo zimRoomMemberAttributesOperatedInfo = new ZIMRoomMemberAttributesOperatedInfo();

            zimRoomMemberAttributesOperatedInfo.attributesInfo = new ZIMRoomMemberAttributesInfo();
            zimRoomMemberAttributesOperatedInfo.attributesInfo.userID = getJsonString(jsonObject, "userID");

            ArrayList<String> errorKeysList = new ArrayList<>();
            JSONArray errorKeysJsonArray = jsonObject.getJSONArray("errorKeys");
            for (int j = 0; j < errorKeysJsonArray.length(); j++) {
                errorKeysList.add(errorKeysJsonArray.getString(j));
            }
            zimRoomMemberAttributesOperatedInfo.errorKeys = errorKeysList;

            JSONObject attributesJsonObject = jsonObject.getJSONObject("attributes");
            HashMap<String, String> attributes = new HashMap<>();
            Iterator<String> keys = attributesJsonObject.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                String v = attributesJsonObject.getString(k);
                attributes.put(k, v);
            }
            zimRoomMemberAttributesOperatedInfo.attributesInfo.attributes = attributes;

            zimRoomMemberAttributesOperatedInfoList.add(zimRoomMemberAttributesOperatedInfo);
        }

        return zimRoomMemberAttributesOperatedInfoList;
    }

    /**
     * Same shape as the operated list without errorKeys: one userID and one attributes object per
     * entry. A fresh map is built for each entry, so entries never share a map.
     */
    private static ArrayList<ZIMRoomMemberAttributesUpdateInfo> getZIMRoomMemberAttributesUpdateInfoListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMRoomMemberAttributesUpdateInfo> zimRoomMemberAttributesUpdateInfoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ZIMRoomMemberAttributesUpdateInfo zimRoomMemberAttributesUpdateInfo = new ZIMRoomMemberAttributesUpdateInfo();

            zimRoomMemberAttributesUpdateInfo.attributesInfo = new ZIMRoomMemberAttributesInfo();
            zimRoomMemberAttributesUpdateInfo.attributesInfo.userID = getJsonString(jsonObject, "userID");

            JSONObject attributesJsonObject = jsonObject.getJSONObject("attributes");
            HashMap<String, String> attributes = new HashMap<>();
            Iterator<String> keys = attributesJsonObject.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                String v = attributesJsonObject.getString(k);
                attributes.put(k, v);
            }
            zimRoomMemberAttributesUpdateInfo.attributesInfo.attributes = attributes;

            zimRoomMemberAttributesUpdateInfoList.add(zimRoomMemberAttributesUpdateInfo);
        }

        return zimRoomMemberAttributesUpdateInfoList;
    }

    /**
     * Writes through zimUserFullInfo.baseInfo as the new object provides it. userAvatar fills
     * userAvatarUrl and userExtendedData fills extendedData. Every key is read with getJsonString,
     * so missing keys never make this builder throw.
     */
    private static ZIMUserFullInfo getZIMUserFullInfoFromJson(JSONObject jsonObject) throws JSONException {
        ZIMUserFullInfo zimUserFullInfo = new ZIMUserFullInfo();

        zimUserFullInfo.baseInfo.userID = getJsonString(jsonObject, "userID");
        zimUserFullInfo.baseInfo.userName = getJsonString(jsonObject, "userName");
        zimUserFullInfo.userAvatarUrl = getJsonString(jsonObject, "userAvatar");
        zimUserFullInfo.extendedData = getJsonString(jsonObject, "userExtendedData");

        return zimUserFullInfo;
    }

    private static ArrayList<ZIMUserFullInfo> getZIMUserFullInfoListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMUserFullInfo> zimUserFullInfoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ZIMUserFullInfo zimUserFullInfo = getZIMUserFullInfoFromJson(jsonObject);
            zimUserFullInfoList.add(zimUserFullInfo);
        }

        return zimUserFullInfoList;
    }

    /**
     * Only ID and name are read; both are optional and become null when absent.
     */
    private static ZIMUserInfo getZIMUserInfoFromJson(JSONObject jsonObject) throws JSONException {
        ZIMUserInfo zimUserInfo = new ZIMUserInfo();

        zimUserInfo.userID = getJsonString(jsonObject, "userID");
        zimUserInfo.userName = getJsonString(jsonObject, "userName");

        return zimUserInfo;
    }

    /**
     * Keeps array order. Used for room member query pages and for member join and leave events.
     */
    private static ArrayList<ZIMUserInfo> getZIMUserInfoListFromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<ZIMUserInfo> zimUserInfoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ZIMUserInfo zimUserInfo = getZIMUserInfoFromJson(jsonObject);
            zimUserInfoList.add(zimUserInfo);
        }

        return zimUserInfoList;
    }

    /**
     * Call events arrive from native code already as entity objects, so nothing is parsed here;
     * the work is the handle lookup and the handler check. The call ID, named result, moves to the
     * last argument of the handler call.
     */
    public static void onCallInvitationReceived(final long handle, final String result, ZIMCallInvitationReceivedInfo zimCallInvitationReceivedInfo) {

        // The instance is looked up by handle only when the Runnable runs. If no instance is
        // registered for the handle by then, the event is dropped instead of delivered.
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCallInvitationReceived(zimImpl, zimCallInvitationReceivedInfo, result);
                }
            }
        });
    }

    /**
     * The user ID list is forwarded unchanged with the call ID. No copy is made, so the handler
     * receives the very list object passed in.
     */
    public static void onCallInviteesAnsweredTimeout(final long handle, final String result, ArrayList<String> invitess) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCallInviteesAnsweredTimeout(zimImpl, invitess, result);
                }
            }
        });
    }

    /**
     * Carries only the call ID; there is no info object to pass on.
     */
    public static void onCallInvitationTimeout(final long handle, final String result) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCallInvitationTimeout(zimImpl, result);
                }
            }
        });
    }

    /**
     * Accepted, rejected and cancelled events share this shape: a ready info object plus the call
     * ID, reordered so the info comes first for the handler.
     */
    public static void onCallInvitationAccepted(final long handle, final String callID, ZIMCallInvitationAcceptedInfo zimCallInvitationAcceptedInfo) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCallInvitationAccepted(zimImpl, zimCallInvitationAcceptedInfo, callID);
                }
            }
        });
    }

    /**
     * Same pass-through as the accepted event, with a rejection info object.
     */
    public static void onCallInvitationRejected(final long handle, final String callID, ZIMCallInvitationRejectedInfo zimCallInvitationRejectedInfo) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCallInvitationRejected(zimImpl, zimCallInvitationRejectedInfo, callID);
                }
            }
        });
    }

    /**
     * Same pass-through as the accepted event, with a cancellation info object.
     */
    public static void onCallInvitationCancelled(final long handle, final String callID, ZIMCallInvitationCancelledInfo zimCallInvitationCancelledInfo) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onCallInvitationCancelled(zimImpl, zimCallInvitationCancelledInfo, callID);
                }
            }
        });
    }

    // error
    public static void onError(final long handle, final int errorCode, final String errorMessage) {
        // The ZIMError is created only once a handler is known. The raw native code is mapped
        // through ZIMErrorCode, and the text is passed as given.
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    ZIMError zimError = new ZIMError();
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    zimError.setMessage(errorMessage);
                    eventHandler.onError(zimImpl, zimError);
                }
            }
        });
    }

    // connection state changed
    public static void onConnectionStateChanged(final long handle, final int zimConnectionState, final int zimConnectionEvent, final String extendedDataString) {

        // State and event arrive as integer codes and are mapped to enums. The extended data
        // string goes through getJsonObject, so a null or blank string reaches the handler as an
        // empty JSONObject, never null.
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler != null) {
                    eventHandler.onConnectionStateChanged(zimImpl, ZIMConnectionState.getZIMConnectionState(zimConnectionState), ZIMConnectionEvent.getZIMConnectionEvent(zimConnectionEvent), getJsonObject(extendedDataString));
                }
            }
        });
    }

    /**
     * Reply to a call invitation. The error is filled first, so it survives a parse failure.
     * timeout and errorInvitees are assigned only after the invitee list parses, so if that fails,
     * sentInfo keeps its defaults.
     */
    public static void onCallInvitationSent(final long handle, final String callID, final int timeout, final String infoArrayJson, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                // With no callback for this sequence, the reply is dropped and nothing is removed
                // from the map.
                ZIMCallInvitationSentCallback zimCallInvitationSentCallback = zimImpl.callInvitationSentCallback.get(sequence);
                if (zimCallInvitationSentCallback == null) {
                    return;
                }

                JSONArray infoJsonArray = getJsonArray(infoArrayJson);
                ZIMError error = new ZIMError();

                ArrayList<ZIMCallUserInfo> info = new ArrayList<>();
                ZIMCallInvitationSentInfo sentInfo = new ZIMCallInvitationSentInfo();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    info = getZIMCallUserInfoListFromJson(infoJsonArray);
                    sentInfo.timeout = timeout;
                    sentInfo.errorInvitees = info;
                } catch (Exception e) {
                } finally {
                    zimCallInvitationSentCallback.onCallInvitationSent(callID, sentInfo, error);
                    // The remove follows the callback in the same finally block. It runs after
                    // parsing errors, but it is skipped if the callback itself throws.
                    zimImpl.callInvitationSentCallback.remove(sequence);
                }
            }
        });
    }

    /**
     * The map entry is removed even when no callback was found, unlike the invitation reply above,
     * which returns early. invitees comes as a ready Java list and is passed through.
     */
    public static void onCallCancelSent(final long handle, final String callID, final ArrayList<String> invitees, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMCallCancelSentCallback zimCallCancelSentCallback = zimImpl.callCancelSentCallback.get(sequence);
                if (zimCallCancelSentCallback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    zimCallCancelSentCallback.onCallCancelSent(callID, invitees, error);
                }
                zimImpl.callCancelSentCallback.remove(sequence);
            }
        });
    }

    /**
     * Same pattern as the cancel reply: call back if one is registered, then remove the sequence
     * in either case.
     */
    public static void onCallAcceptanceSent(final long handle, final String callID, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMCallAcceptanceSentCallback zimCallAcceptanceSentCallback = zimImpl.callAcceptanceSentCallback.get(sequence);
                if (zimCallAcceptanceSentCallback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    zimCallAcceptanceSentCallback.onCallAcceptanceSent(callID, error);
                }
                zimImpl.callAcceptanceSentCallback.remove(sequence);
            }
        });
    }

    /**
     * Same pattern as the acceptance reply, for a rejection.
     */
    public static void onCallRejectionSent(final long handle, final String callID, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMCallRejectionSentCallback zimCallRejectionSentCallback = zimImpl.callRejectionSentCallback.get(sequence);
                if (zimCallRejectionSentCallback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    zimCallRejectionSentCallback.onCallRejectionSent(callID, error);
                }
                zimImpl.callRejectionSentCallback.remove(sequence);
            }
        });
    }

    /**
     * errorKeys arrives as a Java list and is passed through, so nothing is parsed. The entry is
     * removed only after the callback returns normally.
     */
    public static void onGroupAttributesOperated(final long handle, final String groupID, final ArrayList<String> errorKeys, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMGroupAttributesOperatedCallback zimGroupAttributesOperatedCallback = zimImpl.groupAttributesOperatedCallbacks.get(sequence);
                if (zimGroupAttributesOperatedCallback == null) {
                    return;
                }

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                zimGroupAttributesOperatedCallback.onGroupAttributesOperated(groupID, errorKeys, error);
                zimImpl.groupAttributesOperatedCallbacks.remove(sequence);
            }
        });
    }

    // roomAttributesAllQueried
    public static void onAllAttributesQueried(final long handle, final String roomID, final String roomAttributesListJson, final int errorCode, final String errorMessage, final int sequence) {
        // Room attributes arrive as a key/value array and become a map. If parsing fails, the
        // callback still gets the empty map prepared beforehand, together with the error filled
        // before parsing.
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMRoomAttributesQueriedCallback zimRoomAttributesQueriedCallback = zimImpl.roomAllAttributesQueriedCallbacks.get(sequence);
                if (zimRoomAttributesQueriedCallback == null) {
                    return;
                }

                JSONArray jsonArray = getJsonArray(roomAttributesListJson);
                ZIMError error = new ZIMError();
                HashMap<String, String> roomAttributes = new HashMap<>();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    roomAttributes = getZIMAttributesFromJson(jsonArray);
                } catch (Exception e) {
                } finally {
                    zimRoomAttributesQueriedCallback.onRoomAttributesQueried(roomID, roomAttributes, error);
                    zimImpl.roomAllAttributesQueriedCallbacks.remove(sequence);
                }
            }
        });
    }

    /**
     * An event, not a reply: nothing is removed, and the handler is called even when parsing
     * fails, then with an empty list. Only JSONException is caught here, whereas the reply
     * handlers for groups catch Exception.
     */
    public static void onConversationChanged(final long handle, final String jsonString) {

        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                ArrayList<ZIMConversationChangeInfo> zimConversationChangeInfoList = new ArrayList<>();
                JSONArray jsonArray = getJsonArray(jsonString);
                try {
                    zimConversationChangeInfoList = getZIMConversationChangeInfoArrayFromJson(jsonArray);
                } catch (JSONException e) {
                } finally {
                    eventHandler.onConversationChanged(zimImpl, zimConversationChangeInfoList);
                }
            }
        });
    }

    /**
     * Same event pattern for receipt changes: an empty list reaches the handler if the array
     * cannot be decoded.
     */
    public static void onConversationMessageReceiptChanged(final long handle, final String messageReceiptInfoJson) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                ArrayList<ZIMMessageReceiptInfo> zimMessageReceiptInfoList = new ArrayList<>();
                JSONArray jsonArray = getJsonArray(messageReceiptInfoJson);
                try {
                    zimMessageReceiptInfoList = getMessageReceiptArrayFromJson(jsonArray);
                } catch (JSONException e) {
                } finally {
                    eventHandler.onConversationMessageReceiptChanged(zimImpl, zimMessageReceiptInfoList);
                }
            }
        });
    }

    /**
     * A single integer needs no parsing and goes straight to the handler.
     */
    public static void onConversationTotalUnreadMessageCountUpdated(final long handle, final int totalUnreadMessageCount) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                eventHandler.onConversationTotalUnreadMessageCountUpdated(zimImpl, totalUnreadMessageCount);
            }
        });
    }

    /**
     * Parsing runs before the error is filled. If a conversation cannot be decoded, both the list
     * and the error keep their initial state: an empty list, and a ZIMError whose code and message
     * this method never set.
     */
    public static void onConversationListQueried(final long handle, final int sequence, final String conversationListJson, final int errorCode, final String errorMessage) {

        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                ZIMConversationListQueriedCallback zimConversationListQueriedCallback = zimImpl.conversationListQueriedCallbacks.get(sequence);
                if (zimConversationListQueriedCallback == null) {
                    return;
                }

                JSONArray jsonArray = getJsonArray(conversationListJson);
                ArrayList<ZIMConversation> zimConversationArrayList = new ArrayList<>();
                ZIMError error = new ZIMError();
                try {
                    zimConversationArrayList = getZIMConversationArrayFromJson(jsonArray);
                    error.setMessage(errorMessage);
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException e) {
                } finally {
                    zimConversationListQueriedCallback.onConversationListQueried(zimConversationArrayList, error);
                    zimImpl.conversationListQueriedCallbacks.remove(sequence);
                }
            }
        });
    }

    /**
     * The conversation type comes back as an integer and is mapped to an enum. The callback is
     * removed only when one was found.
     */
    public static void onConversationNotificationStatusSet(final long handle, final String conversationID, final int conversationType, final int sequence, final int errorCode, final String errorMessage) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }
                ZIMConversationNotificationStatusSetCallback zimConversationNotificationStatusSetCallback = zimImpl.conversationNotificationStatusSetCallbacks.get(sequence);
                if (zimConversationNotificationStatusSetCallback == null) {
                    return;
                }
                ZIMError error = new ZIMError();
                error.setMessage(errorMessage);
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimConversationNotificationStatusSetCallback.onConversationNotificationStatusSet(conversationID, ZIMConversationType.getZIMConversationType(conversationType), error);
                zimImpl.conversationNotificationStatusSetCallbacks.remove(sequence);
            }
        });
    }

    /**
     * Same reply shape as the notification-status result, for a deleted conversation.
     */
    public static void onConversationDeleted(final long handle, final String conversationID, final int conversationType, final int sequence, final int errorCode, final String errorMessage) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }
                ZIMConversationDeletedCallback zimConversationDeletedCallback = zimImpl.conversationDeletedCallbacks.get(sequence);
                if (zimConversationDeletedCallback == null) {
                    return;
                }
                ZIMError error = new ZIMError();
                error.setMessage(errorMessage);
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimConversationDeletedCallback.onConversationDeleted(conversationID, ZIMConversationType.getZIMConversationType(conversationType), error);
                zimImpl.conversationDeletedCallbacks.remove(sequence);
            }
        });
    }

    /**
     * Same reply shape again, using the conversationReceiptReadCallback map.
     */
    public static void onConversationMessageReceiptReadSent(final long handle, final String conversationID, final int conversationType, final int sequence, final int errorCode, final String errorMessage) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }
                ZIMConversationMessageReceiptReadSentCallback zimConversationMessageReceiptReadSentCallback = zimImpl.conversationReceiptReadCallback.get(sequence);
                if (zimConversationMessageReceiptReadSentCallback == null) {
                    return;
                }
                ZIMError error = new ZIMError();
                error.setMessage(errorMessage);
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimConversationMessageReceiptReadSentCallback.onConversationMessageReceiptReadSent(conversationID, ZIMConversationType.getZIMConversationType(conversationType), error);
                zimImpl.conversationReceiptReadCallback.remove(sequence);
            }
        });
    }

    /**
     * Same reply shape, for clearing a conversation's unread count.
     */
    public static void onConversationUnreadMessageCountCleared(final long handle, final String conversationID, final int conversationType, final int sequence, final int errorCode, final String errorMessage) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }
                ZIMConversationUnreadMessageCountClearedCallback zimConversationUnreadMessageCountClearedCallback = zimImpl.conversationUnreadMessageCountClearedCallbacks.get(sequence);
                if (zimConversationUnreadMessageCountClearedCallback == null) {
                    return;
                }
                ZIMError error = new ZIMError();
                error.setMessage(errorMessage);
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimConversationUnreadMessageCountClearedCallback.onConversationUnreadMessageCountCleared(conversationID, ZIMConversationType.getZIMConversationType(conversationType), error);
                zimImpl.conversationUnreadMessageCountClearedCallbacks.remove(sequence);
            }
        });
    }



    // group manager
    @SuppressWarnings("unused")
    public static void onGroupCreated(long ptr, String groupFullInfoJson, String groupMemberInfoArrayJson, String errorMemberArrayJson, int errorCode, String errorMessage, int callbackID) {
        // Three payloads are parsed in order: the group's full info, the members added, and the
        // users that could not be added. A failure in an earlier step skips the later ones, which
        // keep their empty defaults. The error is filled first, so it is always reported.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupCreatedCallback callback = zim.groupCreatedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }
                
                JSONObject groupFullInfoJsonObject = getJsonObject(groupFullInfoJson);
                JSONArray groupMemberInfoJsonArray = getJsonArray(groupMemberInfoArrayJson);
                JSONArray errorMemberJsonArray = getJsonArray(errorMemberArrayJson);
                ZIMGroupFullInfo groupInfo = new ZIMGroupFullInfo();
                ArrayList<ZIMGroupMemberInfo> userList = new ArrayList<>();
                ArrayList<ZIMErrorUserInfo> errorUserList = new ArrayList<>();
                ZIMError error = new ZIMError();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    groupInfo = getZIMGroupFullInfoFromJson(groupFullInfoJsonObject);
                    userList = getZIMGroupMemberInfoListFromJson(groupMemberInfoJsonArray);
                    errorUserList = getZIMErrorUserInfoListFromJson(errorMemberJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupCreated(groupInfo, userList, errorUserList, error);
                    zim.groupCreatedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * Only the group info is parsed. A missing status key in it leaves the callback with a default
     * ZIMGroupFullInfo.
     */
    @SuppressWarnings("unused")
    public static void onGroupJoined(long ptr, String groupFullInfoJson, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupJoinedCallback callback = zim.groupJoinedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONObject groupFullInfoJsonObject = getJsonObject(groupFullInfoJson);

                ZIMError error = new ZIMError();
                ZIMGroupFullInfo groupFullInfo = new ZIMGroupFullInfo();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    groupFullInfo = getZIMGroupFullInfoFromJson(groupFullInfoJsonObject);
                } catch (Exception e) {
                } finally {
                    callback.onGroupJoined(groupFullInfo, error);
                    zim.groupJoinedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * No payload to parse: the group ID and the mapped error go straight to the callback, which is
     * then removed.
     */
    @SuppressWarnings("unused")
    public static void onGroupLeft(long ptr, String groupID, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupLeftCallback callback = zim.groupLeftCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                callback.onGroupLeft(groupID, error);
                zim.groupLeftCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Reply to an avatar change; the URL is passed back as received, without parsing.
     */
    @SuppressWarnings("unused")
    public static void onGroupAvatarUpdated(long ptr, String groupID, String avatarUrl, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupAvatarUrlUpdatedCallback callback = zim.groupAvatarUpdatedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                callback.onGroupAvatarUrlUpdated(groupID, avatarUrl, error);
                zim.groupAvatarUpdatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Event form of the avatar change. The operator is parsed from JSON; on failure, the handler
     * still receives the default ZIMGroupOperatedInfo created before the try.
     */
    @SuppressWarnings("unused")
    public static void onGroupAvatarUpdatedEvent(long ptr, String avatarUrl, String operatedInfoJson, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                try {
                    JSONObject operatedJsonObject = getJsonObject(operatedInfoJson);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedJsonObject);
                } catch (JSONException e) {
                } finally {
                    eventHandler.onGroupAvatarUrlUpdated(zim, avatarUrl, operatedInfo, groupID);
                }
            }
        });
    }

    /**
     * The member list is parsed before the operator, so a bad member array also skips the operator
     * parse, and both stay at their defaults.
     */
    @SuppressWarnings("unused")
    public static void onGroupMemberInfoUpdatedEvent(long ptr, String groupMemberInfoArrayJson, String operatedInfoJson, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                ArrayList<ZIMGroupMemberInfo> memberInfoList = new ArrayList<>();
                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                try {
                    JSONArray groupMemberInfoJsonArray = getJsonArray(groupMemberInfoArrayJson);
                    memberInfoList = getZIMGroupMemberInfoListFromJson(groupMemberInfoJsonArray);

                    JSONObject operatedJsonObject = getJsonObject(operatedInfoJson);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedJsonObject);
                } catch (JSONException e) {
                } finally {
                    eventHandler.onGroupMemberInfoUpdated(zim, memberInfoList, operatedInfo, groupID);
                }
            }
        });
    }

    /**
     * Nickname reply: every value arrives as a plain argument and is echoed back with the mapped
     * error.
     */
    @SuppressWarnings("unused")
    public static void onGroupMemberNicknameUpdated(long ptr, String groupID, String userID, String userNickname, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupMemberNicknameUpdatedCallback callback = zim.groupMemberNicknameUpdatedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                callback.onGroupMemberNicknameUpdated(groupID, userID, userNickname, error);
                zim.groupMemberNicknameUpdatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Removed IDs arrive as a Java list, and failures as JSON decoded into ZIMErrorUserInfo. The
     * callback method is onGroupMemberKicked and the map is groupMemberKickedoutCallbacks, names
     * that differ from this entry point's.
     */
    @SuppressWarnings("unused")
    public static void onGroupMemberKickedout(long ptr, String groupID, ArrayList<String> kickedoutUserIDList, String errorUserArrayJson, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupMemberKickedCallback callback = zim.groupMemberKickedoutCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }
                JSONArray errorUserJsonArray = getJsonArray(errorUserArrayJson);
                ArrayList<ZIMErrorUserInfo> errorUserList = new ArrayList<>();
                ZIMError error = new ZIMError();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    errorUserList = getZIMErrorUserInfoListFromJson(errorUserJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupMemberKicked(groupID, kickedoutUserIDList, errorUserList, error);
                    zim.groupMemberKickedoutCallbacks.remove(callbackID);
                }

            }
        });
    }

    /**
     * Dismissal reply with no payload; the callback is removed after it runs.
     */
    @SuppressWarnings("unused")
    public static void onGroupDismissed(long ptr, String groupID, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupDismissedCallback callback = zim.groupDismissedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }
                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                callback.onGroupDismissed(groupID, error);
                zim.groupDismissedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * role is required inside the member JSON. Without it, the callback receives the default
     * ZIMGroupMemberInfo rather than partial data.
     */
    @SuppressWarnings("unused")
    public static void onGroupMemberInfoQueried(long ptr, String groupMemberJson, String groupID, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupMemberInfoQueriedCallback callback = zim.groupMemberInfoQueriedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }
                JSONObject groupMemberInfoJsonObject = getJsonObject(groupMemberJson);
                ZIMGroupMemberInfo memberInfo = new ZIMGroupMemberInfo();
                ZIMError error = new ZIMError();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    memberInfo = getZIMGroupMemberInfoFromJson(groupMemberInfoJsonObject);
                } catch (Exception e) {
                } finally {
                    callback.onGroupMemberInfoQueried(groupID, memberInfo, error);
                    zim.groupMemberInfoQueriedCallbacks.remove(callbackID);
                }
                
            }
        });
    }

    /**
     * Group list entries are decoded by getZIMGroupInfoListFromJson, which tolerates missing
     * fields. Most gaps in the payload therefore show up as null names or status code 0, not as an
     * empty list.
     */
    @SuppressWarnings("unused")
    public static void onGroupListQueried(long ptr, String groupInfoListJson, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }

                ZIMGroupListQueriedCallback callback = zim.groupListQueriedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }

                JSONArray groupInfoListJsonArray = getJsonArray(groupInfoListJson);
                ArrayList<ZIMGroup> groupInfoList = new ArrayList<>();
                ZIMError error = new ZIMError();

                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    groupInfoList = getZIMGroupInfoListFromJson(groupInfoListJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupListQueried(groupInfoList, error);
                    zim.groupListQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * nextFlag is passed back untouched; only the member array is parsed.
     */
    @SuppressWarnings("unused")
    public static void onGroupMemberListQueried(long ptr, String groupID, String groupMemberListJson, int nextFlag, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                
                ZIMGroupMemberListQueriedCallback callback = zim.groupMemberListQueriedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }

                JSONArray memberListJsonArray = getJsonArray(groupMemberListJson);
                ZIMError error = new ZIMError();
                ArrayList<ZIMGroupMemberInfo> memberList = new ArrayList<>();

                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    memberList = getZIMGroupMemberInfoListFromJson(memberListJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupMemberListQueried(groupID, memberList, nextFlag, error);
                    zim.groupMemberListQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * Note the argument order: callbackID comes before count here, unlike most replies, where the
     * ID is last.
     */
    @SuppressWarnings("unused")
    public static void onGroupMemberCountQueried(long ptr, String groupID, int callbackID, int count, int errorCode, String errorMessage) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupMemberCountQueriedCallback callback = zim.groupMemberCountQueriedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                callback.onGroupMemberCountQueried(groupID, count, error);
                zim.groupMemberCountQueriedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Scalar group fields arrive as separate arguments, and only the attributes are JSON. baseInfo
     * is replaced by a new ZIMGroupInfo before it is filled, and the notification status is mapped
     * from its integer code.
     */
    @SuppressWarnings("unused")
    public static void onGroupInfoQueried(long ptr, String groupID, String groupName, String groupAvatarUrl, String groupNotice, String groupAttributesJson, int notificationStatus, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupInfoQueriedCallback callback = zim.groupInfoQueriedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }
                ZIMGroupFullInfo groupFullInfo = new ZIMGroupFullInfo();
                ZIMError error = new ZIMError();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    groupFullInfo.baseInfo = new ZIMGroupInfo();
                    groupFullInfo.baseInfo.groupID = groupID;
                    groupFullInfo.baseInfo.groupName = groupName;
                    groupFullInfo.baseInfo.groupAvatarUrl = groupAvatarUrl;
                    groupFullInfo.groupNotice = groupNotice;
                    groupFullInfo.notificationStatus = ZIMGroupMessageNotificationStatus.getZIMGroupMessageNotificationStatus(notificationStatus);
                    groupFullInfo.groupAttributes = getZIMAttributesFromJson(getJsonArray(groupAttributesJson));
                } catch (Exception e) {
                } finally {
                    callback.onGroupInfoQueried(groupFullInfo, error);
                    zim.groupInfoQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * Set and delete payloads arrive separately. Each non-empty one becomes an update entry: the
     * set payload is tagged with action code 0 and the delete payload with code 1. The list
     * therefore holds zero, one or two entries, with set first.
     */
    @SuppressWarnings("unused")    
    public static void onGroupAttributesUpdatedEvent(long ptr, String groupAttributesSetJson, String groupAttributesDeleteJson, String operatedInfoJson, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                ArrayList<ZIMGroupAttributesUpdateInfo> updateInfos = new ArrayList<>();
                
                try {
                    JSONObject operatedInfoJsonObject = getJsonObject(operatedInfoJson);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedInfoJsonObject);

                    HashMap<String, String> groupAttributeSetValue = getZIMAttributesFromJson(getJsonArray(groupAttributesSetJson));
                    HashMap<String, String> groupAttributeDeleteValue = getZIMAttributesFromJson(getJsonArray(groupAttributesDeleteJson));

                    ZIMGroupAttributesUpdateInfo setInfo = new ZIMGroupAttributesUpdateInfo();
                    setInfo.action = ZIMGroupAttributesUpdateAction.getZIMGroupAttributesUpdateAction(0);
                    setInfo.groupAttributes = groupAttributeSetValue;
                    ZIMGroupAttributesUpdateInfo deleteInfo = new ZIMGroupAttributesUpdateInfo();
                    deleteInfo.action = ZIMGroupAttributesUpdateAction.getZIMGroupAttributesUpdateAction(1);
                    deleteInfo.groupAttributes = groupAttributeDeleteValue;

                    updateInfos = new ArrayList<>();
                    // An empty map, for example one built from a blank payload, adds no entry, so
                    // the handler never sees an update that carries no attributes.
                    if (setInfo.groupAttributes.size() > 0) {
                        updateInfos.add(setInfo);
                    }
                    if (deleteInfo.groupAttributes.size() > 0) {
                        updateInfos.add(deleteInfo);
                    }
                } catch (JSONException e) {
                    // The return does not skip the finally block, so the handler is still called.
                    // Every JSON call comes before the list is rebuilt, so the handler gets the
                    // initial empty list. operatedInfo is the parsed one only if the failure came
                    // from the attribute payloads.
                    return;
                } finally {
                    eventHandler.onGroupAttributesUpdated(zim, updateInfos, operatedInfo, groupID);
                }
            }
        });
    }


    /**
     * Attributes decode through getZIMAttributesFromJson. An incomplete pair leaves the callback
     * with the empty map prepared beforehand.
     */
    @SuppressWarnings("unused")
    public static void onGroupAttributesQueried(long ptr, String groupID, String groupAttributesJson, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }

                ZIMGroupAttributesQueriedCallback callback = zim.groupAttributesQueriedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONArray groupAttributesJsonArray = getJsonArray(groupAttributesJson);
                ZIMError error = new ZIMError();
                HashMap<String, String> attributes = new HashMap<>();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    attributes = getZIMAttributesFromJson(groupAttributesJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupAttributesQueried(groupID, attributes, error);
                    zim.groupAttributesQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

// Callbacks that the native layer calls to deliver group, logging, media and message
// results and events on the UI thread.

    public static void onGroupMemberRoleUpdated(long handle, String groupID, String userID, int role, int errorCode, String message, int callbackID) {
        // The role is passed back as the raw integer, not mapped to an enum, matching the int
        // memberRole used by ZIMGroupMemberInfo.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMGroupMemberRoleUpdatedCallback callback = zim.groupMemberRoleUpdatedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                ZIMError zimError = new ZIMError();
                zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimError.setMessage(message);
                callback.onGroupMemberRoleUpdated(groupID, userID, role, zimError);
                zim.groupMemberRoleUpdatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * State and event codes are mapped to enums inside finally, so they reach the handler even
     * when the member list or operator JSON fails to parse.
     */
    public static void onGroupMemberStateChangedEvent(long handle, String userListString, int state, int event, String operatedInfoString, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler handler = zim.eventHandler;
                if (handler == null) {
                    return;
                }

                ArrayList<ZIMGroupMemberInfo> list = new ArrayList<>();
                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                try {
                    JSONArray userArray = getJsonArray(userListString);
                    list = getZIMGroupMemberInfoListFromJson(userArray);

                    JSONObject operatedJson = getJsonObject(operatedInfoString);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedJson);
                } catch (JSONException ignored) {
                } finally {
                    handler.onGroupMemberStateChanged(zim, ZIMGroupMemberState.getZIMGroupMemberState(state), ZIMGroupMemberEvent.getZIMGroupMemberEvent(event), list, operatedInfo, groupID);
                }
            }
        });
    }

    /**
     * The member decoder is reused for receipt member lists. The error is filled only after the
     * list parses, so a decoding failure leaves it unset while nextFlag still passes through.
     */
    public static void onGroupMessageReceiptMemberListQueried(long handle, String groupId, String queryGroupMessageDetailsInfoString, int nextFlag, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMGroupMessageReceiptMemberListQueriedCallback callback = zim.groupMessageReceiptMemberListCallback.get(callbackID);
                if (callback == null) {
                    return;
                }
                ArrayList<ZIMGroupMemberInfo> list = new ArrayList<>();
                ZIMError zimError = new ZIMError();
                try {
                    JSONArray jsonArray = getJsonArray(queryGroupMessageDetailsInfoString);
                    list = getZIMGroupMemberInfoListFromJson(jsonArray);

                    zimError.setMessage(message);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException ignored) {
                } finally {
                    callback.onGroupMessageReceiptMemberListQueried(groupId, list, nextFlag, zimError);
                    zim.groupMessageReceiptMemberListCallback.remove(callbackID);
                }
            }
        });

    }

    /**
     * Name-change reply that echoes the group ID and name with the mapped error.
     */
    public static void onGroupNameUpdated(long handle, String groupID, String groupName, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMGroupNameUpdatedCallback callback = zim.groupNameUpdatedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                ZIMError zimError = new ZIMError();
                zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimError.setMessage(message);
                callback.onGroupNameUpdated(groupID, groupName, zimError);
                zim.groupNameUpdatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Event form: the new name is passed through and only the operator is parsed. A blank operator
     * string yields the default ZIMGroupOperatedInfo.
     */
    public static void onGroupNameUpdatedEvent(long handle, String groupName, String operatedInfoString, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler handler = zim.eventHandler;
                if (handler == null) {
                    return;
                }
                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                try {
                    JSONObject operatedJson = getJsonObject(operatedInfoString);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedJson);
                } catch (JSONException ignored) {
                } finally {
                    handler.onGroupNameUpdated(zim, groupName, operatedInfo, groupID);
                }
            }
        });
    }

    /**
     * Notice-change reply, same shape as the name reply.
     */
    public static void onGroupNoticeUpdated(long handle, String groupID, String groupNotice, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMGroupNoticeUpdatedCallback callback = zim.groupNoticeUpdatedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                ZIMError zimError = new ZIMError();
                zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimError.setMessage(message);
                callback.onGroupNoticeUpdated(groupID, groupNotice, zimError);
                zim.groupNoticeUpdatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Event form of the notice change, handled the same way as the name event.
     */
    public static void onGroupNoticeUpdatedEvent(long handle, String groupNotice, String operatedInfoString, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler handler = zim.eventHandler;
                if (handler == null) {
                    return;
                }

                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                try {
                    JSONObject operatedJson = getJsonObject(operatedInfoString);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedJson);
                } catch (JSONException ignored) {
                } finally {
                    handler.onGroupNoticeUpdated(zim, groupNotice, operatedInfo, groupID);
                }
            }
        });
    }

    /**
     * Ownership reply: the group ID and user ID are echoed with the mapped error.
     */
    public static void onGroupOwnerTransferred(long handle, String groupID, String userID, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMGroupOwnerTransferredCallback callback = zim.groupOwnerTransferredCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                ZIMError zimError = new ZIMError();
                zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimError.setMessage(message);
                callback.onGroupOwnerTransferred(groupID, userID, zimError);
                zim.groupOwnerTransferredCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * The operator is parsed before the group info, so a failure in the operator JSON skips the
     * group info too. The group info needs a status key, so an essential-info payload without it
     * arrives as a default ZIMGroupFullInfo.
     */
    public static void onGroupStateChangedEvent(long handle, int state, int event, String operatedInfoString, String groupEssentialInfoString) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMEventHandler handler = zim.eventHandler;
                if (handler == null) {
                    return;
                }

                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                ZIMGroupFullInfo groupInfo = new ZIMGroupFullInfo();
                try {
                    JSONObject operatedJson = getJsonObject(operatedInfoString);
                    operatedInfo = getZIMGroupOperatedInfoFromJson(operatedJson);

                    JSONObject groupInfoJson = getJsonObject(groupEssentialInfoString);
                    groupInfo = getZIMGroupFullInfoFromJson(groupInfoJson);
                } catch (JSONException ignored) {
                } finally {
                    handler.onGroupStateChanged(zim, ZIMGroupState.getZIMGroupState(state), ZIMGroupEvent.getZIMGroupEvent(event), operatedInfo, groupInfo);
                }
            }
        });
    }

    /**
     * infoString decodes to the members added and userString to the users that failed. The error
     * is filled first, and a failure in the member list skips the error-user list.
     */
    public static void onGroupUsersInvited(long handle, String groupID, String infoString, String userString, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMGroupUsersInvitedCallback callback = zim.groupUsersInvitedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONArray infoArray = getJsonArray(infoString);
                JSONArray userArray = getJsonArray(userString);
                ArrayList<ZIMGroupMemberInfo> list = new ArrayList<>();
                ArrayList<ZIMErrorUserInfo> errorUserInfos = new ArrayList<>();
                ZIMError zimError = new ZIMError();
                try {
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    zimError.setMessage(message);

                    list = getZIMGroupMemberInfoListFromJson(infoArray);
                    errorUserInfos = getZIMErrorUserInfoListFromJson(userArray);
                } catch (Exception ignored) {
                } finally {
                    callback.onGroupUsersInvited(groupID, list, errorUserInfos, zimError);
                    zim.groupUsersInvitedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * The callback entry is removed whether or not one was found, unlike the group replies, which
     * return early.
     */
    public static void onLogUploaded(long handle, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMLogUploadedCallback callback = zim.logUploadedCallbacks.get(callbackID);
                if (callback != null) {
                    ZIMError zimError = new ZIMError();
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    zimError.setMessage(message);
                    callback.onLogUploaded(zimError);
                }
                zim.logUploadedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Login reply, with the same unconditional removal as the log upload reply.
     */
    public static void onLoggedIn(long handle, int errorCode, String message, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMLoggedInCallback callback = zim.loggedInCallbacks.get(callbackID);
                if (callback != null) {
                    ZIMError zimError = new ZIMError();
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    zimError.setMessage(message);
                    callback.onLoggedIn(zimError);
                }
                zim.loggedInCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Prefers refreshing the message object the caller supplied, kept in messageObjMap under the
     * same callbackID, so the caller's own reference gains the new local paths. Only when none is
     * stored is a fresh media message built. The error is filled after that step, and both map
     * entries are cleared after this final callback.
     */
    public static void onMediaDownloaded(long handle, int callbackID, int errorCode, String message, String messageString) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMediaDownloadedCallback callback = zim.mediaDownloadedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONObject jsonObject = getJsonObject(messageString);
                // The stored message is cast to ZIMMediaMessage, so only media messages may be
                // stored under a download's callbackID.
                ZIMMediaMessage mediaMessage = (ZIMMediaMessage) zim.messageObjMap.get(callbackID);
                ZIMError zimError = new ZIMError();
                try {
                    if (mediaMessage != null) {
                        convertMessageFromJson(mediaMessage, jsonObject);
                    } else {
                        mediaMessage = getZIMMediaMessageFromJson(jsonObject);
                    }
                    zimError.setMessage(message);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException ignored) {
                } finally {
                    callback.onMediaDownloaded(mediaMessage, zimError);
                    zim.mediaDownloadedCallbacks.remove(callbackID);
                    zim.messageObjMap.remove(callbackID);
                }
            }
        });
    }

    /**
     * Progress reuses the download's callback and stored message but removes neither, because
     * further progress events and the final onMediaDownloaded look them up under the same
     * callbackID.
     */
    public static void onMediaDownloadingProgress(long handle, String messageObjJson, long currentFileSize, long totalFileSize, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMediaDownloadedCallback callback = zim.mediaDownloadedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONObject mediaMessageJson = getJsonObject(messageObjJson);
                ZIMMediaMessage mediaMessage = (ZIMMediaMessage) zim.messageObjMap.get(callbackID);
                try {
                    if (mediaMessage != null) {
                        convertMessageFromJson(mediaMessage, mediaMessageJson);
                    } else {
                        mediaMessage = getZIMMediaMessageFromJson(mediaMessageJson);
                    }
                } catch (JSONException ignored) {
                } finally {
                    callback.onMediaDownloadingProgress(mediaMessage, currentFileSize, totalFileSize);
                }
            }
        });
    }

    /**
     * Final reply of a media send: refreshes or builds the message, passes it on with the error,
     * then clears both the callback and the stored message.
     */
    public static void onMediaMessageSent(long handle, int callbackID, String messageObj, int errorCode, String message) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMediaMessageSentCallback callback = zim.mediaMessageSentCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONObject jsonObject = getJsonObject(messageObj);
                ZIMMediaMessage mediaMessage = (ZIMMediaMessage) zim.messageObjMap.get(callbackID);
                ZIMError zimError = new ZIMError();
                try {
                    if (mediaMessage != null) {
                        convertMessageFromJson(mediaMessage, jsonObject);
                    } else {
                        mediaMessage = getZIMMediaMessageFromJson(jsonObject);
                    }
                    zimError.setMessage(message);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException ignored) {
                } finally {
                    callback.onMessageSent(mediaMessage, zimError);
                    zim.mediaMessageSentCallbacks.remove(callbackID);
                    zim.messageObjMap.remove(callbackID);
                }
            }
        });
    }

    /**
     * Upload progress shares the send callback and stored message without removing them. Note that
     * the file sizes come before callbackID in this argument list.
     */
    public static void onMediaMessageUploadingProgress(long handle, long currentFileSize, long totalFileSize, int callbackID, String messageObj) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMediaMessageSentCallback callback = zim.mediaMessageSentCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONObject jsonObject = getJsonObject(messageObj);
                ZIMMediaMessage mediaMessage = (ZIMMediaMessage) zim.messageObjMap.get(callbackID);
                try {
                    if (mediaMessage != null) {
                        convertMessageFromJson(mediaMessage, jsonObject);
                    } else {
                        mediaMessage = getZIMMediaMessageFromJson(jsonObject);
                    }
                } catch (JSONException ignored) {
                } finally {
                    callback.onMediaUploadingProgress(mediaMessage, currentFileSize, totalFileSize);
                }
            }
        });
    }

    /**
     * Room member page reply. nextFlag is a String here, unlike the int paging flag of group
     * member lists, and is passed through unchanged.
     */
    public static void onMemberQueried(long handle, String roomID, int callbackID, String infoString, String nextFlag, int errorCode, String message) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMRoomMemberQueriedCallback callback = zim.roomMemberQueriedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONArray jsonArray = getJsonArray(infoString);
                ArrayList<ZIMUserInfo> list = new ArrayList<>();
                ZIMError zimError = new ZIMError();
                try {
                    list = getZIMUserInfoListFromJson(jsonArray);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    zimError.setMessage(message);
                } catch (JSONException ignored) {
                } finally {
                    callback.onRoomMemberQueried(roomID, list, nextFlag, zimError);
                    zim.roomMemberQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

    /**
     * An attached notice may belong to a plain send or a media send, so both callback maps are
     * checked under the same callbackID. Nothing is removed here: the later onMessageSent or
     * onMediaMessageSent reply removes the entries. For the media callback, the message is cast to
     * ZIMMediaMessage.
     */
    public static void onMessageAttached(long handle, int callbackID, String messageObj) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMessageSentCallback callback = zim.messageSentCallbacks.get(callbackID);
                ZIMMediaMessageSentCallback mediaCallback = zim.mediaMessageSentCallbacks.get(callbackID);
                if (callback == null && mediaCallback == null) {
                    return;
                }

                JSONObject jsonObject = getJsonObject(messageObj);
                ZIMMessage message = zim.messageObjMap.get(callbackID);
                try {
                    if (message != null) {
                        convertMessageFromJson(message, jsonObject);
                    } else {
                        message = getZIMMessageFromJson(jsonObject);
                    }
                } catch (JSONException ignored) {
                } finally {
                    if (callback != null) {
                        callback.onMessageAttached(message);
                    }

                    if (mediaCallback != null) {
                        mediaCallback.onMessageAttached((ZIMMediaMessage) message);
                    }
                }
            }
        });
    }

    /**
     * The error fields are written directly through code and message rather than through the
     * setters used elsewhere.
     */
    public static void onMessageDeleted(long handle, String conversationID, int conversationType, int errorCode, int callbackID, String message) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMessageDeletedCallback callback = zim.messageDeletedCallbacks.get(callbackID);
                if (callback == null) {
                    return;
                }

                ZIMError zimError = new ZIMError();
                zimError.code = ZIMErrorCode.getZIMErrorCode(errorCode);
                zimError.message = message;
                callback.onMessageDeleted(conversationID, ZIMConversationType.getZIMConversationType(conversationType), zimError);
                zim.messageDeletedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Insert reply: refreshes the stored message or decodes a new one, then clears both the
     * callback and the stored object under callbackID.
     */
    public static void onMessageInserted(long handle, int callbackID, String messageObj, int errorCode, String messageString) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                ZIMMessageInsertedCallback callback = zim.messageInsertedCallback.get(callbackID);
                if (callback == null) {
                    return;
                }

                JSONObject jsonObject = getJsonObject(messageObj);
                ZIMMessage message = zim.messageObjMap.get(callbackID);
                ZIMError zimError = new ZIMError();
                try {
                    if (message != null) {
                        convertMessageFromJson(message, jsonObject);
                    } else {
                        message = getZIMMessageFromJson(jsonObject);
                    }
                    zimError.setMessage(messageString);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException ignored) {
                } finally {
                    callback.onMessageInserted(message, zimError);
                    zim.messageInsertedCallback.remove(callbackID);
                    zim.messageObjMap.remove(callbackID);
                }
            }
        });
    }
// Static callbacks that post native-side results to the UI handler and dispatch them
// to the registered callbacks or event handler.

    public static void onMessageQueried(long zimId, String fromConversationID, int conversationType, int seq, String messageArrJson, int errorCode, String msg) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            // History query reply. getZIMMessageListFromJson already drops null messages, so the
            // list can be shorter than the raw array. The error is filled only after decoding
            // succeeds.
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl != null) {
                    ZIMMessageQueriedCallback callback = zimImpl.messageQueriedCallbacks.get(seq);
                    if (null == callback) {
                        return;
                    }
                    JSONArray messageArray = ZIMBridge.getJsonArray(messageArrJson);
                    ArrayList<ZIMMessage> messageList = new ArrayList<>();
                    ZIMError error = new ZIMError();
                    try {
                        messageList = getZIMMessageListFromJson(messageArray);
                        error.setMessage(msg);
                        error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    } catch (JSONException exception) {

                    } finally {
                        callback.onMessageQueried(
                                fromConversationID,
                                ZIMConversationType.getZIMConversationType(conversationType),
                                messageList,
                                error
                        );
                        zimImpl.messageQueriedCallbacks.remove(seq);
                    }
                }
            }
        });
    }

    /**
     * Receipt change event; an empty list reaches the handler when the array cannot be decoded.
     */
    public static void onMessageReceiptChanged(long zimId, String messageReceiptChangeInfoArrJson) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                JSONArray messageArray = ZIMBridge.getJsonArray(messageReceiptChangeInfoArrJson);
                ArrayList<ZIMMessageReceiptInfo> messageReceiptChangeInfoArray = new ArrayList<>();
                try {
                    messageReceiptChangeInfoArray = getMessageReceiptArrayFromJson(messageArray);
                } catch (JSONException exception) {

                } finally {
                    eventHandler.onMessageReceiptChanged(zimImpl, messageReceiptChangeInfoArray);
                }

            }
        });
    }

    /**
     * errorMessageIDs comes as a ready Java list and is passed through. Only the receipt array is
     * parsed, and the error is filled after it.
     */
    public static void onMessageReceiptQueried(long zimId, String messageReceiptInfoArrJson, ArrayList<Long> errorMessageIDs, int errorCode, String message, int seq) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMMessageReceiptsInfoQueriedCallback callback = zimImpl.messageReceiptsInfoQueriedCallback.get(seq);
                if (null == callback) {
                    return;
                }
                ZIMError errorInfo = new ZIMError();
                JSONArray messageArray = ZIMBridge.getJsonArray(messageReceiptInfoArrJson);
                ArrayList<ZIMMessageReceiptInfo> messageReceiptInfoArray = new ArrayList<>();
                try {
                    messageReceiptInfoArray = getMessageReceiptArrayFromJson(messageArray);
                    errorInfo.setMessage(message);
                    errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));

                } catch (JSONException exception) {

                } finally {
                    callback.onMessageReceiptsInfoQueried(
                            messageReceiptInfoArray,
                            errorMessageIDs,
                            errorInfo
                    );
                    zimImpl.messageReceiptsInfoQueriedCallback.remove(seq);
                }
            }
        });
    }

    /**
     * Nothing to parse: the conversation type is mapped to an enum, and the failed message ID list
     * is passed as received.
     */
    public static void onMessageReceiptsReadSent(long zimId, String conversationID, int conversationType, ArrayList<Long> errorMessageIDs, int errorCode, String message, int seq) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMMessageReceiptsReadSentCallback callback = zimImpl.messageReceiptsReadCallback.get(seq);
                if (null == callback) {
                    return;
                }
                ZIMError errorInfo = new ZIMError();
                errorInfo.setMessage(message);
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                callback.onMessageReceiptsReadSent(
                        conversationID, ZIMConversationType.getZIMConversationType(conversationType),
                        errorMessageIDs,
                        errorInfo
                );
                zimImpl.messageReceiptsReadCallback.remove(seq);
            }
        });
    }

    /**
     * Unlike the other events, there is no finally here. When decoding fails, the stack trace is
     * printed and the handler is not called at all. Each entry is cast to ZIMRevokeMessage while
     * decoding.
     */
    public static void onMessageRevokeReceived(long zimId, String messageArrJson) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                try {
                    eventHandler.onMessageRevokeReceived(zimImpl, getZIMRevokeMessageListFromJson(ZIMBridge.getJsonArray(messageArrJson)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * msg stays null when decoding fails, and the callback still runs after the catch. The error
     * fields are set before decoding, so they are reported either way.
     */
    public static void onMessageRevoked(long zimId, String messageJson, int seq, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMMessageRevokedCallback callback = zimImpl.messageRevokedCallbacks.get(seq);
                if (null == callback) {
                    return;
                }
                ZIMError error = new ZIMError();
                ZIMMessage msg = null;
                try {
                    error.setMessage(message);
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    msg = getZIMMessageFromJson(getJsonObject(messageJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onMessageRevoked(msg, error);
                zimImpl.messageRevokedCallbacks.remove(seq);
            }
        });
    }

    /**
     * Plain send reply: refreshes the caller's stored message in place when present, otherwise
     * decodes a new one. It then removes both the callback and the stored object under seq.
     */
    public static void onMessageSent(long zimId, int seq, String message, int errorCode, String msg) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMMessageSentCallback callback = zimImpl.messageSentCallbacks.get(seq);
                if (null == callback) {
                    return;
                }
                JSONObject messageJson = ZIMBridge.getJsonObject(message);
                ZIMMessage zimMessage = zimImpl.messageObjMap.get(seq);
                ZIMError error = new ZIMError();
                try {
                    if (zimMessage != null) {
                        convertMessageFromJson(zimMessage, messageJson);
                    } else {
                        zimMessage = getZIMMessageFromJson(messageJson);
                    }
                    error.setMessage(msg);
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException e) {

                } finally {
                    callback.onMessageSent(zimMessage, error);
                    zimImpl.messageSentCallbacks.remove(seq);
                    zimImpl.messageObjMap.remove(seq);
                }

            }
        });
    }

    /**
     * Sent-status event; each record pairs a decoded message with the outer sentStatus value.
     */
    public static void onMessageSentStatusChanged(long zimId, String messageSentStatusChangeInfoArrJson) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                JSONArray messageArray = ZIMBridge.getJsonArray(messageSentStatusChangeInfoArrJson);
                ArrayList<ZIMMessageSentStatusChangeInfo> messageSentStatusChangeInfoArray = new ArrayList<>();
                try {
                    messageSentStatusChangeInfoArray = getZIMMessageSentStatusChangeInfoArrayFromJson(messageArray);
                } catch (JSONException exception) {

                } finally {
                    eventHandler.onMessageSentStatusChanged(zimImpl, messageSentStatusChangeInfoArray);
                }
            }
        });
    }

    /**
     * Group, peer and room message events share this shape: decode the array, drop null entries,
     * and hand the list to the handler with the conversation ID.
     */
    public static void onReceiveGroupMessage(long zimId, String messageArrJson, String fromConversationID) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                JSONArray messageArray = ZIMBridge.getJsonArray(messageArrJson);
                ArrayList<ZIMMessage> messageList = new ArrayList<>();
                try {
                    messageList = getZIMMessageListFromJson(messageArray);
                } catch (JSONException exception) {

                } finally {
                    eventHandler.onReceiveGroupMessage(zimImpl, messageList, fromConversationID);
                }
            }
        });
    }

    /**
     * Peer messages, decoded exactly like group messages.
     */
    public static void onReceivePeerMessage(long zimId, String messageArrJson, String fromConversationID) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                JSONArray messageArray = ZIMBridge.getJsonArray(messageArrJson);
                ArrayList<ZIMMessage> messageList = new ArrayList<>();
                try {
                    messageList = getZIMMessageListFromJson(messageArray);
                } catch (JSONException exception) {

                } finally {
                    eventHandler.onReceivePeerMessage(zimImpl, messageList, fromConversationID);
                }
            }
        });
    }

    /**
     * Room messages, decoded exactly like group messages.
     */
    public static void onReceiveRoomMessage(long zimId, String messageArrJson, String fromConversationID) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                JSONArray messageArray = ZIMBridge.getJsonArray(messageArrJson);
                ArrayList<ZIMMessage> messageList = new ArrayList<>();
                try {
                    messageList = getZIMMessageListFromJson(messageArray);
                } catch (JSONException exception) {

                } finally {
                    eventHandler.onReceiveRoomMessage(zimImpl, messageList, fromConversationID);
                }
            }
        });
    }

    /**
     * Batch operation reply without payload; the callback is removed after it runs.
     */
    public static void onRoomAttributesBatchOperated(long zimId, String roomID, int seq, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomAttributesBatchOperatedCallback callback = zimImpl.roomAttributesBatchOperatedCallbacks.get(seq);
                if (null == callback) {
                    return;
                }
                ZIMError errorInfo = new ZIMError();
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                errorInfo.setMessage(message);
                callback.onRoomAttributesBatchOperated(roomID, errorInfo);
                zimImpl.roomAttributesBatchOperatedCallbacks.remove(seq);
            }
        });
    }

    /**
     * The update list arrives as a Java List and is cast to ArrayList for the handler. The caller
     * must pass an ArrayList, or the cast throws inside the Runnable.
     */
    public static void onRoomAttributesBatchUpdated(long zimId, List<ZIMRoomAttributesUpdateInfo> updateInfoArray, String roomID) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null != eventHandler) {
                    eventHandler.onRoomAttributesBatchUpdated(zimImpl, (ArrayList<ZIMRoomAttributesUpdateInfo>) updateInfoArray, roomID);
                }
            }
        });
    }

    /**
     * Taking the callback with remove rather than get unregisters it before it runs, so the entry
     * is gone even if the callback throws. The remove after the call then finds nothing.
     */
    public static void onRoomAttributesOperated(long zimId, String roomID, int seq, ArrayList<String> errorKeys, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomAttributesOperatedCallback callback = zimImpl.roomAttributesOperatedCallbacks.remove(seq);
                if (null == callback) {
                    return;
                }
                ZIMError errorInfo = new ZIMError();
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                errorInfo.setMessage(message);
                callback.onRoomAttributesOperated(roomID, errorKeys, errorInfo);
                zimImpl.roomAttributesOperatedCallbacks.remove(seq);
            }
        });
    }

    /**
     * The action code is mapped before parsing. If the attribute array cannot be decoded,
     * updateInfo is still delivered, with its attribute map as the constructor left it.
     */
    public static void onRoomAttributesUpdated(long zimId, String roomAttributesArrJson, int updateActionType, String roomID) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                if (null == eventHandler) {
                    return;
                }
                ZIMRoomAttributesUpdateInfo updateInfo = new ZIMRoomAttributesUpdateInfo();
                updateInfo.action = ZIMRoomAttributesUpdateAction.getZIMRoomAttributesUpdateAction(updateActionType);
                try {
                    updateInfo.roomAttributes = getZIMAttributesFromJson(getJsonArray(roomAttributesArrJson));
                } catch (JSONException e) {

                } finally {
                    eventHandler.onRoomAttributesUpdated(zimImpl, updateInfo, roomID);
                }
            }
        });
    }

    /**
     * Room replies build a ZIMRoomFullInfo from the room ID and name arguments; no JSON is
     * involved.
     */
    public static void onRoomCreated(long zimId, int seq, String roomID, String roomName, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomCreatedCallback callback = zimImpl.roomCreatedCallbacks.get(seq);
                if (null == callback) {
                    return;
                }

                ZIMRoomInfo baseInfo = new ZIMRoomInfo();
                baseInfo.roomID = roomID;
                baseInfo.roomName = roomName;
                ZIMRoomFullInfo roomInfo = new ZIMRoomFullInfo();
                roomInfo.baseInfo = baseInfo;

                ZIMError errorInfo = new ZIMError();
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                errorInfo.setMessage(message);

                callback.onRoomCreated(roomInfo,
                        errorInfo
                );
                zimImpl.roomCreatedCallbacks.remove(seq);
            }
        });
    }

    /**
     * Same construction as the room-created reply, for entering a room.
     */
    public static void onRoomEntered(long zimId, int seq, String roomID, String roomName, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomEnteredCallback callback = zimImpl.roomEnteredCallbacks.get(seq);
                if (null == callback) {
                    return;
                }

                ZIMRoomInfo baseInfo = new ZIMRoomInfo();
                baseInfo.roomID = roomID;
                baseInfo.roomName = roomName;
                ZIMRoomFullInfo roomInfo = new ZIMRoomFullInfo();
                roomInfo.baseInfo = baseInfo;

                ZIMError errorInfo = new ZIMError();
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                errorInfo.setMessage(message);

                callback.onRoomEntered(roomInfo,
                        errorInfo
                );
                zimImpl.roomEnteredCallbacks.remove(seq);

            }
        });
    }

    /**
     * Same construction again, for joining a room.
     */
    public static void onRoomJoined(long zimId, int seq, String roomID, String roomName, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomJoinedCallback callback = zimImpl.roomJoinedCallbacks.get(seq);
                if (null == callback) {
                    return;
                }

                ZIMRoomInfo baseInfo = new ZIMRoomInfo();
                baseInfo.roomID = roomID;
                baseInfo.roomName = roomName;
                ZIMRoomFullInfo roomInfo = new ZIMRoomFullInfo();
                roomInfo.baseInfo = baseInfo;

                ZIMError errorInfo = new ZIMError();
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                errorInfo.setMessage(message);

                callback.onRoomJoined(
                        roomInfo,
                        errorInfo
                );

                zimImpl.roomJoinedCallbacks.remove(seq);
            }
        });
    }

    /**
     * Fetches the callback with remove, as the attributes-operated reply does, so the later remove
     * finds nothing.
     */
    public static void onRoomLeft(long zimId, String roomID, int seq, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomLeftCallback callback = zimImpl.roomLeftCallbacks.remove(seq);
                if (null == callback) {
                    return;
                }

                ZIMError errorInfo = new ZIMError();
                errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                errorInfo.setMessage(message);

                callback.onRoomLeft(
                        roomID,
                        errorInfo
                );
                zimImpl.roomLeftCallbacks.remove(seq);
            }
        });
    }

    /**
     * The list starts as null rather than empty, so a decoding failure reaches the callback as
     * null. The map entry is removed whether or not a callback was found.
     */
    public static void onRoomMemberAttributesListQueried(long zimId, String roomID, String nextFlag, int errorCode, String errorMessage, String
            memberAttributesInfoListArrJson, int seq) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMRoomMemberAttributesListQueriedCallback callback = zimImpl.roomMemberAttributesListQueriedCallbacks.get(seq);
                ArrayList<ZIMRoomMemberAttributesInfo> memberAttributesInfoList = null;
                ZIMError errorInfo = new ZIMError();
                if (null != callback) {
                    try {
                        errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                        errorInfo.setMessage(errorMessage);
                        memberAttributesInfoList = getZIMRoomMemberAttributesInfoListFromJson(getJsonArray(memberAttributesInfoListArrJson));
                    } catch (JSONException e) {

                    } finally {
                        callback.onRoomMemberAttributesListQueried(
                                roomID,
                                memberAttributesInfoList,
                                nextFlag,
                                errorInfo
                        );
                    }
                }
                zimImpl.roomMemberAttributesListQueriedCallbacks.remove(seq);
            }
        });
    }

    /**
     * The operated info carries only userID, taken from the argument. The member list stays null
     * if decoding fails.
     */
    public static void onRoomMemberAttributesUpdated(long zimId, String userID, String roomID, String memberAttributesUpdateInfoArrJson) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                ZIMEventHandler eventHandler = zimImpl.eventHandler;
                ArrayList<ZIMRoomMemberAttributesUpdateInfo> memberAttributesUpdateInfoList = null;
                ZIMRoomOperatedInfo zimRoomOperatedInfo = new ZIMRoomOperatedInfo();
                if (null == eventHandler) {
                    return;
                }
                try {
                    memberAttributesUpdateInfoList = getZIMRoomMemberAttributesUpdateInfoListFromJson(getJsonArray(memberAttributesUpdateInfoArrJson));
                } catch (JSONException e) {

                } finally {
                    zimRoomOperatedInfo.userID = userID;
                    eventHandler.onRoomMemberAttributesUpdated(
                            zimImpl,
                            memberAttributesUpdateInfoList,
                            zimRoomOperatedInfo,
                            roomID
                    );
                }
            }
        });
    }
    /**
     * 成员变更
     * 房间成员加入
     *
     * @param usersJson 成员数组
     * @param roomID       房间ID
     */
    public static void onRoomMemberJoined(long handle, String usersJson, String roomID) {
        // Join events decode a user array; on failure, the handler still runs, with an empty list.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) return;

                JSONArray jsonArray = getJsonArray(usersJson);
                ArrayList<ZIMUserInfo> memberUserList = new ArrayList<>();
                try {
                    memberUserList = getZIMUserInfoListFromJson(jsonArray);
                } catch (JSONException e) {
                    // do nothing
                } finally {
                    // 触发回调
                    eventHandler.onRoomMemberJoined(zim, memberUserList, roomID);
                }
            }
        });
    }

    /**
     * 成员变更
     * 房间成员离开
     *
     * @param userJson 成员数组
     * @param roomID       房间ID
     */
    public static void onRoomMemberLeft(long handle, String userJson, String roomID) {
        // Leave events mirror the join handler, with the same empty-list fallback.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) return;

                JSONArray jsonArray = getJsonArray(userJson);
                ArrayList<ZIMUserInfo> memberUserList = new ArrayList<>();
                try {
                    memberUserList = getZIMUserInfoListFromJson(jsonArray);
                } catch (JSONException e) {
                    // do nothing
                } finally {
                    // 触发回调
                    eventHandler.onRoomMemberLeft(zim,memberUserList, roomID);
                }
            }
        });
    }

    /**
     * 设置房间的多个成员属性的结果回调
     *
     * @param roomID  房间ID
     * @param errorCode 错误码
     * @param message 错误信息
     * @param infos   成功设置成员属性信息列表
     * @param errorInfo 设置失败的用户列表
     * @param callbackID    回调ID
     */
    public static void onRoomMembersAttributesOperated(long handle, String roomID, int errorCode, String message, String infos,
                                                       String errorInfo, int callbackID) {
        // Both result lists start as null and stay null if the success array fails to parse. A
        // failure in the success list also skips the error-user list. The entry is removed even
        // without a callback.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMRoomMembersAttributesOperatedCallback callback = zim.roomMembersAttributesOperatedCallbacks.get(callbackID);


                ZIMError error = new ZIMError();
                ArrayList<ZIMRoomMemberAttributesOperatedInfo> successInfo = null;
                ArrayList<String> errInfo = null;
                if (null != callback) {
                    try {

                        error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                        error.setMessage(message);
                        successInfo = getZIMRoomMemberAttributesOperatedInfoListFromJson(getJsonArray(infos));
                        errInfo = getZIMRoomErrorUserList(getJsonArray(errorInfo));
                    } catch (JSONException e) {
                        // do nothing
                    } finally {
                        callback.onRoomMembersAttributesOperated(roomID,successInfo,errInfo,error);
                    }
                }
                zim.roomMembersAttributesOperatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * 获取某些房间成员属性的结果回调
     *
     * @param roomID  房间ID
     * @param errorCode 错误码
     * @param message 错误信息
     * @param infos   房间成员属性信息列表
     * @param callbackID    回调ID
     */
    public static void onRoomMembersAttributesQueried(long handle, String roomID, int errorCode, String message, String infos,
                                                      int callbackID) {
        // The result list starts as null, so a decoding failure shows up as null rather than an
        // empty list; removal is unconditional.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMRoomMembersAttributesQueriedCallback callback = zim.roomMembersAttributesQueriedCallbacks.get(callbackID);

                ArrayList<ZIMRoomMemberAttributesInfo> queryInfos = null;
                ZIMError error = new ZIMError();
                if (null != callback) {
                    try {
                        error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                        error.setMessage(message);
                        queryInfos = getZIMRoomMemberAttributesInfoListFromJson(getJsonArray(infos));
                    } catch (JSONException e) {
                        // do nothing
                    } finally {
                        callback.onRoomMembersAttributesQueried(roomID,queryInfos,error);

                    }
                }
                zim.roomMembersAttributesQueriedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * 查询房间内在线人数结果回调
     *
     * @param roomID  房间ID
     * @param callbackID    回调ID
     * @param count   在线人数
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public static void onRoomOnlineMemberCountQueried(long handle, String roomID, int callbackID, int count, int errorCode, String message) {
        // Count reply: callbackID precedes count in the argument list. The entry is removed only
        // when a callback was found.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMRoomOnlineMemberCountQueriedCallback callback = zim.onlineCountQueriedCallbacks.get(callbackID);
                if (callback == null) return;

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(message);
                callback.onRoomOnlineMemberCountQueried(roomID,count,error);
                zim.onlineCountQueriedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * 房间状态变更
     *
     * @param state  房间状态
     * @param event  房间状态变更时的事件
     * @param data    需要的房间相关数据
     * @param roomID 房间ID
     */
    public static void onRoomStateChanged(long handle, int state, int event, String data, String roomID) {
        // State and event codes map to enums, and the extended data string becomes a JSONObject
        // that is empty when blank or unparseable, never null.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) return;

                ZIMRoomState zimRoomState = ZIMRoomState.getZIMRoomState(state);
                ZIMRoomEvent zimRoomEvent = ZIMRoomEvent.getZIMRoomEvent(event);
                JSONObject extendedData = getJsonObject(data);
                eventHandler.onRoomStateChanged(zim,zimRoomState,zimRoomEvent,extendedData,roomID);
            }
        });
    }

    /**
     * 续签 Token 的结果回调
     *
     * @param token  Token
     * @param errorCode  错误码
     * @param message 错误信息
     * @param tokenRenewedID    回调ID
     */
    public static void onTokenReNewed(long handle, String token, int errorCode, String message, int tokenRenewedID) {

        // The renewed token string is echoed to the callback. The entry is removed whether or not
        // a callback existed.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMTokenRenewedCallback callback = zim.tokenRenewedCallbacks.get(tokenRenewedID);
                if (callback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(message);
                    callback.onTokenRenewed(token,error);
                }
                zim.tokenRenewedCallbacks.remove(tokenRenewedID);

            }
        });
    }

    /**
     * token即将过期
     *
     * @param second 过期时间(秒)
     */
    public static void onTokenWillExpire(long handle, int second) {
        // Forwards the remaining seconds straight to the handler, without parsing.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) return;
                eventHandler.onTokenWillExpire(zim,second);
            }
        });
    }

    /**
     * 更新用户头像的结果回调
     *
     * @param url  url
     * @param errorCode  错误码
     * @param message 错误信息
     * @param userAvatarUpdatedID    回调ID
     */
    public static void onUserAvatarUpdated(long handle, String url, int errorCode, String message, int userAvatarUpdatedID) {
        // Avatar reply, with unconditional removal like the token reply.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMUserAvatarUrlUpdatedCallback callback = zim.userAvatarUpdatedCallbacks.get(userAvatarUpdatedID);
                if (callback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(message);
                    callback.onUserAvatarUrlUpdated(url,error);
                }
                zim.userAvatarUpdatedCallbacks.remove(userAvatarUpdatedID);
            }

        });
    }

    /**
     * 更新用户扩展数据的结果回调
     *
     * @param userExtendedData  用户扩展数据
     * @param errorCode  错误码
     * @param message 错误信息
     * @param userExtendedDataUpdatedID    回调ID
     */
    public static void onUserExtendedDataUpdated(long handle, String userExtendedData, int errorCode, String message, int userExtendedDataUpdatedID) {
        // Extended-data reply, with the same unconditional removal.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMUserExtendedDataUpdatedCallback callback
                        = zim.userExtendedDataUpdatedCallbacks.get(userExtendedDataUpdatedID);
                if (callback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(message);
                    callback.onUserExtendedDataUpdated(userExtendedData,error);
                }
                zim.userExtendedDataUpdatedCallbacks.remove(userExtendedDataUpdatedID);
            }
        });
    }

    /**
     * 更新用户名的结果回调
     *
     * @param name  用户名
     * @param errorCode  错误码
     * @param message    错误信息
     * @param userNameUpdatedID  回调ID
     */
    public static void onUserNameUpdated(long handle, String name, int errorCode, String message, int userNameUpdatedID) {
        // User-name reply, with the same unconditional removal.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMUserNameUpdatedCallback callback = zim.userNameUpdatedCallbacks.get(userNameUpdatedID);
                if (callback != null) {
                    ZIMError error = new ZIMError();
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(message);
                    callback.onUserNameUpdated(name,error);
                }
                zim.userNameUpdatedCallbacks.remove(userNameUpdatedID);
            }
        });
    }

    /**
     * 获取用户信息的结果回调
     *
     * @param userList       信息列表
     * @param errorUserList  错误信息列表
     * @param errorCode      错误码
     * @param message        错误信息
     * @param callbackID     回调ID
     */
    public static void onUsersInfoQueried(long handle, String userList, String errorUserList, int errorCode,
                                          String message, int callbackID) {
        // Full user infos and failed users are decoded from two arrays. The error is filled first,
        // and a failure in the first array skips the second.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMUsersInfoQueriedCallback callback = zim.usersInfoQueriedCallbacks.get(callbackID);
                if (callback == null) return;
                JSONArray userListJsonArray = getJsonArray(userList);
                JSONArray errorUserListJsonArray = getJsonArray(errorUserList);
                ZIMError error = new ZIMError();
                ArrayList<ZIMUserFullInfo> zimUserInfoList = new ArrayList<>();
                ArrayList<ZIMErrorUserInfo> zimErrorUserInfoList = new ArrayList<>();
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(message);
                    zimUserInfoList = getZIMUserFullInfoListFromJson(userListJsonArray);
                    zimErrorUserInfoList = getZIMErrorUserInfoListFromJson(errorUserListJsonArray);
                } catch (JSONException e) {
                    // do nothing
                } finally {
                    callback.onUsersInfoQueried(zimUserInfoList,zimErrorUserInfoList,error);
                    zim.usersInfoQueriedCallbacks.remove(callbackID);
                }


            }
        });
    }

    // 通过反射设置对象自身类中声明的字段，失败时忽略
    private static void setCurrentPrivateParam(Object target, String fieldName, Object value) {
        // Looks only at fields declared on the object's runtime class itself, because inherited
        // fields are invisible to getDeclaredField. setAccessible(true) lets private fields be
        // written. Any failure, such as a missing field or a value of the wrong type, is
        // swallowed, and the method returns normally.
        try {
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(target, value);
        } catch (Exception e) {
            new StringBuilder().append("[setCurrentPrivateParam] ").append(e.getMessage());
        }
    }

    // 通过反射设置父类中声明的字段，失败时忽略
    private static void setPrivateParam(Object target, String fieldName, Object value) {
        // Searches exactly one level up, in the direct superclass of the runtime class. A field
        // declared two levels up, or on the runtime class itself, is not found there, and that
        // failure is swallowed.
        try {
            Class<?> superclass = target.getClass().getSuperclass();
            if (superclass != null) {
                Field declaredField = superclass.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(target, value);
            }
        } catch (Exception e) {
            new StringBuilder().append("[setPrivateParam] ").append(e.getMessage());
        }
    }

    // 通过反射设置父类的父类中声明的字段，失败时忽略
    private static void setSuperClassPrivateParam(Object target, String fieldName, Object value) {
        // Looks two levels up. The null check guards only the grandparent: if the direct
        // superclass is already null, the second getSuperclass throws inside the try, and the call
        // silently does nothing.
        try {
            Class<?> superclass = target.getClass().getSuperclass().getSuperclass();
            if (superclass != null) {
                Field declaredField = superclass.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(target, value);
            }
        } catch (Exception e) {
            new StringBuilder().append("[setSuperClassPrivateParam] ").append(e.getMessage());
        }
    }

    /**
     * int variant using setInt, which avoids boxing. setInt also writes a long field by widening,
     * but it throws on narrower types such as short, and that exception is swallowed.
     */
    private static void setCurrentPrivateParam(Object target, String fieldName, int value) {
        try {
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.setInt(target, value);
        } catch (Exception e) {
            new StringBuilder().append("[setCurrentPrivateParam] ").append(e.getMessage());
        }
    }

    /**
     * Overload resolution picks this version for an int argument without a class, since an exact
     * primitive match beats boxing to Object. For example, setPrivateParam(m, "fileSize", 5) lands
     * here and calls setInt.
     */
    private static void setPrivateParam(Object target, String fieldName, int value) {
        try {
            Class<?> superclass = target.getClass().getSuperclass();
            if (superclass != null) {
                Field declaredField = superclass.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.setInt(target, value);
            }
        } catch (Exception e) {
            new StringBuilder().append("[setPrivateParam] ").append(e.getMessage());
        }
    }

    /**
     * Picked for long arguments. setLong refuses an int field because that would be narrowing, and
     * the resulting IllegalArgumentException is swallowed.
     */
    private static void setPrivateParam(Object target, String fieldName, long value) {
        try {
            Class<?> superclass = target.getClass().getSuperclass();
            if (superclass != null) {
                Field declaredField = superclass.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.setLong(target, value);
            }
        } catch (Exception e) {
            new StringBuilder().append("[setPrivateParam] ").append(e.getMessage());
        }
    }

    // 通过反射设置指定类中声明的字段，失败时忽略
    private static void setPrivateParam(Object target, String fieldName, Object value, Class<?> declaringClass) {
        // Every reflective write in this class's decoders goes through this overload. The caller
        // names the class that declares the field, so the right level of the hierarchy is searched
        // directly, for example ZIMMediaMessage.class for fileUID on an audio message. The boxed
        // value is unboxed and widened by Field.set, so an Integer fits a long field but a Long
        // does not fit an int field.
        if (declaringClass != null) {
            try {
                Field declaredField = declaringClass.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                declaredField.set(target, value);
            } catch (Exception e) {
                new StringBuilder().append("[setPrivateParam] ").append(e.getMessage());
            }
        }
    }

    /**
     * These declarations state only the signatures; the implementations come from a native
     * library. Any change to a name, parameter list or return type here must be matched there.
     */
    public static native long getInstance();

    public static native void destroy(long index);

    public static native String getVersion();

    public static native void logout(long index);

    public static native void setLogConfig(String logPath, long logSize);

    public static native void setCacheConfig(String dataPath);

    public static native void setAdvancedConfig(String key, String value);

    /**
     * The one call here that takes an Android Context, passed with the configuration as a JSON
     * string.
     */
    public static native long create(long index,String appConfigJson, Context context);

    public static native int login(long index,String userID, String userName, String token);

    public static native int updateUserName(long index,String userName);

    public static native int updateUserAvatar(long index,String userAvatarUrl);

    public static native int updateUserExtendedData(long index,String userExtendedData);

    public static native int queryUsersInfo(long index,List<String> userIDList, boolean clientOnly);

    public static native int renewToken(long index,String token);

    public static native int queryConversationList(long index,long nextConversation, int count);

    public static native int deleteConversation(long index,String conversationID, int conversationType, boolean isAlsoDeleteMessage);

    public static native int clearConversationUnreadMessageCount(long index,String conversationID, int conversationType);

    public static native int setConversationNotificationStatus(long index,int notificationStatus, String conversationID, int conversationType);

    /**
     * Peer, group, room and generic sends all pass the body as a byte array, with push title,
     * content, payload and metadata as separate strings rather than a config object.
     */
    public static native int sendPeerMessage(long index,byte[] message, String toUserID, int config, int messageType, String notification, int timeout, boolean isOfflineDisabled, String pushTitle, String pushContent, String pushPayload,String notifyMetadata,int resourcesType,boolean needUpdateConversation, String fileUID);

    public static native int sendGroupMessage(long index,byte[] messsage, String groupID, int config, int messageType, String notification, int timeout, boolean isOfflineDisabled, String pushTitle, String pushContent, String pushPayload,String notifyMetadata,int resourcesType,boolean needUpdateConversation, String fileUID);

    public static native int sendMessage(long index,byte[] message, String target, int conversationType, int config, String notification, int timeout, int messageType, boolean VOIP, String pushTitle, String pushContent, String pushPayload,String notifyMetadata,int resourcesType,boolean needUpdateConversation, String fileUID);

    public static native int queryGroupList(long index);

    public static native int queryGroupInfo(long index,String groupID);

    public static native int createGroup(long index,String groupName,String groupID,String avatarUrl, String notice, List<String> userIDList, HashMap<String, String> userData, int mode);

    public static native int dismissGroup(long index,String groupID);

    public static native int joinGroup(long index,String groupID);

    public static native int leaveGroup(long index,String groupID);

    public static native int inviteUsersIntoGroup(long index,List<String> userIDList, String groupID);

    public static native int kickoutGroupMember(long index,List<String> userIDList, String groupID);

    public static native int transferGroupOwner(long index,String userID, String groupID);

    public static native int setGroupMemberRole(long index,int role, String userID, String groupID);

    public static native int setGroupMemberNickname(long index,String nickname, String userID, String groupID);

    public static native int updateGroupName(long index,String groupName, String groupID);

    public static native int updateGroupAvatar(long index,String avatarUrl, String groupID);

    public static native int updateGroupNotice(long index,String notice, String groupID);

    public static native int queryGroupMemberList(long index,String groupID, int count, int nextFlag);

    public static native int queryGroupMemberCount(long index,String groupID);

    public static native int queryGroupMemberInfo(long index,String userID, String groupID);

    public static native int deleteGroupAttributes(long index,List<String> keys, String groupID);

    public static native int queryGroupAllAttributes(long index,String groupID);

    public static native int queryGroupAttributes(long index,List<String> keys, String groupID);

    public static native int setGroupAttributes(long index,HashMap<String, String> attrDict, int autoUpdate, String groupID);

    /**
     * The message type filter is passed as a single String, while paging uses the next message's
     * ID, timestamp, local ID and priority as separate values.
     */
    public static native int queryHistoryMessage(long index,String conversationID, int conversationType, int count, boolean isForward, long nextMessageID, long nextMessageTimestamp, long nextMessageLocalID, long nextMessagePriority, int priority, String messageTypeList);

    /**
     * Several natives take entity objects such as ZIMMessage, ZIMMediaMessage and ZIMPushConfig
     * rather than JSON, so those classes are part of the native interface as well.
     */
    public static native int insertMessageToLocalDB(long index,ZIMMessage message, String senderID, int conversationType, String conversationID);

    public static native int deleteMessage(long index,String conversationID, int conversationType, List<ZIMMessage> messageList, boolean isForce);

    public static native int deleteMessage2(long index,int type, String messagedL, boolean isDelete);

    public static native int revokeMessage(long index,ZIMMessage message,ZIMPushConfig pushConfig,String messageExtendedData);

    public static native int callInvite(long index,List<String> userIDList, int customResourcesType, String customData, String extendedData, String offlinePushTitle, String offlinePushContent, String pushPayload, boolean toMsgBox);

    public static native int callCancel(long index,List<String> userList, String customIdentity, String data);

    public static native int callAccept(long index,String customIdentity, String extendedData);

    public static native int callReject(long index,String customIdentity, String extendedData);

    public static native int uploadLog(long index);

    public static native void setPushID(String versionID);

    public static native int downloadMediaFile(long index,ZIMMediaMessage message, int fileType);

    public static native int sendMediaMessage(long index,String conversationID, String mediaPath, long priority, String fileDesc, String fileLocalPath, String fileMD5, String fileSuffix, int type, int messageType, boolean isOfflineDisabled, String pushTitle, String pushContent, String payload, String notifyMetadata,int timeout, boolean needUpdateConversation, String fileUID);

    public static native int queryGroupMessageReceiptUnreadMemberList(long index,ZIMMessage message, String groupID, int count, int nextFlag);

    public static native int queryGroupMessageReceiptReadMemberList(long index,ZIMMessage message, String groupID, int count, int nextFlag);

    public static native int queryMessageReceiptsInfo(long index,List<ZIMMessage> messageList, String conversationID, int conversationType);

    public static native int sendConversationMessageReceiptRead(long index,String conversationID, int conversationType);

    public static native int sendMessageReceiptsRead(long index,List<ZIMMessage> messageList, String conversationID, int conversationType);

    public static native int createRoom(long index,String roomID, HashMap<String, String> userData, int config, String roomName,int mode);

    public static native int enterRoom(long index,String roomID, HashMap<String, String> userData, int config, String roomName,int mode);

    public static native int joinRoom(long index,String roomID);

    public static native int leaveRoom(long index,String roomID);

    public static native int setRoomAttributes(long index,HashMap<String, String> attrDict, int autoUpdate, boolean isForce, boolean isDeleteAfterOwnerLeft,boolean isAutoDelete,String roomID);

    public static native int deleteRoomAttributes(long index,List<String> keys, boolean isForce, String roomID);

    public static native int queryRoomAllAttributes(long index,String roomID);

    public static native int sendRoomMessage(long index,byte[] message, String roomID, int config, int messageType, String notification,int timeout, boolean isOfflineDisabled, String pushTitle, String pushContent, String pushPayload,String notifyMetadata,int resourcesType,boolean needUpdateConversation, String fileUID);

    public static native int queryRoomMember(long index,String roomID,int count,String nextFlag);

    public static native  int queryRoomOnlineMemberCount(long index,String roomID);

    public static native int beginRoomAttributesBatchOperation(long index,String roomID, boolean isForce, boolean isAutoUpdateOwner,boolean isDeleteAfterOwnerLeft);

    public static native int endRoomAttributesBatchOperation(long index,String roomID);

    public static native int setRoomMembersAttributes(long index,HashMap<String, String> attrDict, int autoUpdate, String roomID, List<String> userList, int timeout,boolean isForce);

    /**
     * Unlike the other room-member natives, this one takes no roomID, only the paging flag, a user
     * ID and a timeout.
     */
    public static native int queryRoomMemberAttributesList(long index,String nextFlag, String nextUserID, int timeout);

    public static native int queryRoomMembersAttributes(long index,List<String> userIDList, int timeout, String roomID);
}
