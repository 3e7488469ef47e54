/*
 * Implements the public ZIM API on Android by forwarding each call to the native layer through
 * ZIMBridge, addressed by a native handle. A static block loads the native library when the class
 * is first used. createZIM then checks that the bridge reports the expected version, creates the
 * native instance and registers the wrapper in a handle map that getInstance and getZIMInstance
 * read. Most instance methods fill in defaults for null configs, flatten entities into plain
 * arguments and make one bridge call that returns an integer request ID. They then store the
 * caller's callback under that ID in a map kept for that kind of operation, so the code that
 * reports the result can find it. destroy removes the handle from the map before tearing down the
 * native instance.
 */
package im.zego.zim.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import im.zego.zim.ZIM;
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
import im.zego.zim.callback.ZIMMessageQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsInfoQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsReadSentCallback;
import im.zego.zim.callback.ZIMMessageRevokedCallback;
import im.zego.zim.callback.ZIMMessageSentCallback;
import im.zego.zim.callback.ZIMRoomAttributesBatchOperatedCallback;
import im.zego.zim.callback.ZIMRoomAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomAttributesQueriedCallback;
import im.zego.zim.callback.ZIMRoomCreatedCallback;
import im.zego.zim.callback.ZIMRoomEnteredCallback;
import im.zego.zim.callback.ZIMRoomJoinedCallback;
import im.zego.zim.callback.ZIMRoomLeftCallback;
import im.zego.zim.callback.ZIMRoomMemberAttributesListQueriedCallback;
import im.zego.zim.callback.ZIMRoomMemberQueriedCallback;
import im.zego.zim.callback.ZIMRoomMembersAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomMembersAttributesQueriedCallback;
import im.zego.zim.callback.ZIMRoomOnlineMemberCountQueriedCallback;
import im.zego.zim.callback.ZIMTokenRenewedCallback;
import im.zego.zim.callback.ZIMUserAvatarUrlUpdatedCallback;
import im.zego.zim.callback.ZIMUserExtendedDataUpdatedCallback;
import im.zego.zim.callback.ZIMUserNameUpdatedCallback;
import im.zego.zim.callback.ZIMUsersInfoQueriedCallback;
import im.zego.zim.entity.ZIMAppConfig;
import im.zego.zim.entity.ZIMAudioMessage;
import im.zego.zim.entity.ZIMBarrageMessage;
import im.zego.zim.entity.ZIMCacheConfig;
import im.zego.zim.entity.ZIMCallAcceptConfig;
import im.zego.zim.entity.ZIMCallCancelConfig;
import im.zego.zim.entity.ZIMCallInviteConfig;
import im.zego.zim.entity.ZIMCallRejectConfig;
import im.zego.zim.entity.ZIMCommandMessage;
import im.zego.zim.entity.ZIMConversationDeleteConfig;
import im.zego.zim.entity.ZIMConversationQueryConfig;
import im.zego.zim.entity.ZIMGroupAdvancedConfig;
import im.zego.zim.entity.ZIMGroupInfo;
import im.zego.zim.entity.ZIMGroupMemberQueryConfig;
import im.zego.zim.entity.ZIMGroupMessageReceiptMemberQueryConfig;
import im.zego.zim.entity.ZIMImageMessage;
import im.zego.zim.entity.ZIMLogConfig;
import im.zego.zim.entity.ZIMMediaMessage;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMMessageDeleteConfig;
import im.zego.zim.entity.ZIMMessageQueryConfig;
import im.zego.zim.entity.ZIMMessageRevokeConfig;
import im.zego.zim.entity.ZIMMessageSendConfig;
import im.zego.zim.entity.ZIMPushConfig;
import im.zego.zim.entity.ZIMRoomAdvancedConfig;
import im.zego.zim.entity.ZIMRoomAttributesBatchOperationConfig;
import im.zego.zim.entity.ZIMRoomAttributesDeleteConfig;
import im.zego.zim.entity.ZIMRoomAttributesSetConfig;
import im.zego.zim.entity.ZIMRoomInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesQueryConfig;
import im.zego.zim.entity.ZIMRoomMemberAttributesSetConfig;
import im.zego.zim.entity.ZIMRoomMemberQueryConfig;
import im.zego.zim.entity.ZIMSystemMessage;
import im.zego.zim.entity.ZIMTextMessage;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.entity.ZIMUsersInfoQueryConfig;
import im.zego.zim.entity.ZIMVideoMessage;
import im.zego.zim.enums.ZIMConversationNotificationStatus;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMMediaFileType;
import im.zego.zim.enums.ZIMMessageType;
import im.zego.zim.internal.util.ZIMLogUtil;
import im.zego.zim.internal.util.ZIMSysUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ZIM SDK 的实现子类。
 */
public final class ZIMImpl extends ZIM {

    /**
     * A Handler bound to the main looper; anything posted to it runs on the Android main thread,
     * whichever thread posts it.
     */
    public static final Handler uiHandler;

    static {
        // Created before the library load so the handler exists even if loading fails.
        uiHandler = new Handler(Looper.getMainLooper());

        // This static initializer runs once, on first use of ZIMImpl. ZIM.externalSoPath and
        // ZIM.context must therefore be assigned before that first use, or the default library is
        // loaded instead.
        try {
            // 找到外部 so 文件，并且 context 已设置，则使用外部 so 文件
            if (null != ZIM.externalSoPath && null != ZIM.context) {
                // Both the path and the context are needed by the special loader; if either is
                // null the code falls back to the standard lookup below.
                ZIMSysUtil.loadSpecialLibrary(ZIM.externalSoPath, ZIM.context);
            } else {
                // System.loadLibrary resolves the name through the app's native library directory,
                // so "ZIM" maps to libZIM.so on Android.
                System.loadLibrary("ZIM");
            }
        } catch (UnsatisfiedLinkError error) {

        }
    }

    /**
     * The Android context given to createZIM, kept for the lifetime of this instance.
     */
    public final Context context;

    /**
     * Native instance handle returned by ZIMBridge.create. It is the key of this object in
     * zimHandleMap, and each instance method passes it as the first bridge argument.
     */
    private final long handle;

    /**
     * Maps native handles to their Java wrappers so code that only has a handle can reach the
     * instance. A concurrent map lets lookups from other threads see entries that the constructor
     * and destroy write, without extra locking.
     */
    private static final ConcurrentHashMap<Long, ZIMImpl> zimHandleMap = new ConcurrentHashMap<>();

    /**
     * Public and reassignable through setEventHandler; the last handler set replaces any earlier
     * one.
     */
    public ZIMEventHandler eventHandler;

    // ----------------------------------- 请求回调集合 -----------------------------------
    public final HashMap<Integer, ZIMMessage> messageObjMap = new HashMap<>();
    /**
     * Each map below holds callbacks keyed by the request ID that the matching bridge call
     * returned. Entries are put after the bridge call returns. This class never reads or removes
     * them; the code that reports results must look them up by that same ID. Some maps are shared
     * by two operations, so their entries are told apart only by request ID.
     */
    public final HashMap<Integer, ZIMLogUploadedCallback> logUploadedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMLoggedInCallback> loggedInCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMTokenRenewedCallback> tokenRenewedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMUserNameUpdatedCallback> userNameUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMUserAvatarUrlUpdatedCallback> userAvatarUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMUserExtendedDataUpdatedCallback> userExtendedDataUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMUsersInfoQueriedCallback> usersInfoQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMMessageQueriedCallback> messageQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMMessageSentCallback> messageSentCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMMediaMessageSentCallback> mediaMessageSentCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMMediaDownloadedCallback> mediaDownloadedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomCreatedCallback> roomCreatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomJoinedCallback> roomJoinedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomEnteredCallback> roomEnteredCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomLeftCallback> roomLeftCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomOnlineMemberCountQueriedCallback> onlineCountQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomMemberQueriedCallback> roomMemberQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMMessageDeletedCallback> messageDeletedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMConversationListQueriedCallback> conversationListQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMConversationDeletedCallback> conversationDeletedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMConversationUnreadMessageCountClearedCallback> conversationUnreadMessageCountClearedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMConversationNotificationStatusSetCallback> conversationNotificationStatusSetCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomAttributesOperatedCallback> roomAttributesOperatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomAttributesBatchOperatedCallback> roomAttributesBatchOperatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomAttributesQueriedCallback> roomAllAttributesQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomMemberAttributesListQueriedCallback> roomMemberAttributesListQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomMembersAttributesOperatedCallback> roomMembersAttributesOperatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMRoomMembersAttributesQueriedCallback> roomMembersAttributesQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupCreatedCallback> groupCreatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupDismissedCallback> groupDismissedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupJoinedCallback> groupJoinedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupLeftCallback> groupLeftCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupUsersInvitedCallback> groupUsersInvitedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupMemberKickedCallback> groupMemberKickedoutCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupOwnerTransferredCallback> groupOwnerTransferredCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupNameUpdatedCallback> groupNameUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupAvatarUrlUpdatedCallback> groupAvatarUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupNoticeUpdatedCallback> groupNoticeUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupInfoQueriedCallback> groupInfoQueriedCallbacks = new HashMap<>();
    /**
     * Shared by setGroupAttributes and deleteGroupAttributes.
     */
    public final HashMap<Integer, ZIMGroupAttributesOperatedCallback> groupAttributesOperatedCallbacks = new HashMap<>();
    /**
     * Shared by queryGroupAllAttributes and queryGroupAttributes.
     */
    public final HashMap<Integer, ZIMGroupAttributesQueriedCallback> groupAttributesQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupMemberRoleUpdatedCallback> groupMemberRoleUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupMemberNicknameUpdatedCallback> groupMemberNicknameUpdatedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupMemberInfoQueriedCallback> groupMemberInfoQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupListQueriedCallback> groupListQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupMemberListQueriedCallback> groupMemberListQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMGroupMemberCountQueriedCallback> groupMemberCountQueriedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMCallInvitationSentCallback> callInvitationSentCallback = new HashMap<>();
    public final HashMap<Integer, ZIMCallCancelSentCallback> callCancelSentCallback = new HashMap<>();
    public final HashMap<Integer, ZIMCallAcceptanceSentCallback> callAcceptanceSentCallback = new HashMap<>();
    public final HashMap<Integer, ZIMCallRejectionSentCallback> callRejectionSentCallback = new HashMap<>();
    public final HashMap<Integer, ZIMMessageInsertedCallback> messageInsertedCallback = new HashMap<>();
    public final HashMap<Integer, ZIMMessageRevokedCallback> messageRevokedCallbacks = new HashMap<>();
    public final HashMap<Integer, ZIMMessageReceiptsReadSentCallback> messageReceiptsReadCallback = new HashMap<>();
    public final HashMap<Integer, ZIMConversationMessageReceiptReadSentCallback> conversationReceiptReadCallback = new HashMap<>();
    public final HashMap<Integer, ZIMMessageReceiptsInfoQueriedCallback> messageReceiptsInfoQueriedCallback = new HashMap<>();
    /**
     * Shared by the read and the unread receipt member list queries.
     */
    public final HashMap<Integer, ZIMGroupMessageReceiptMemberListQueriedCallback> groupMessageReceiptMemberListCallback = new HashMap<>();
    // ----------------------------------- 请求回调集合 -----------------------------------

    private ZIMImpl(long handle, Context ctx) {
        // The constructor is private; instances come only from createZIM, which rejects a zero
        // handle first.
        this.handle = handle;
        this.context = ctx;
        // Registering here makes the new wrapper visible to getInstance before createZIM returns
        // it.
        zimHandleMap.put(handle, this);
    }

    /**
     * Steps run in order: version check, context check, default config, log context, native
     * create. Either check failing throws before anything native is created.
     */
    public static ZIM createZIM(ZIMAppConfig config, Context context) {
        // The bridge's version string must equal this literal exactly, so the Java classes and the
        // loaded native library must come from the same build.
        if (!"2.6.0.1035".equals(ZIMBridge.getVersion())) {
            throw new RuntimeException("[ZEGO] The version of SDK jar and native shared library (.so) does not match!");
        } else if (null == context) {
            throw new RuntimeException("[ZEGO] Android application context not set!");
        } else {
            // A null config becomes a default ZIMAppConfig, so appID and appSign take that class's
            // default values.
            if (null == config) {
                config = new ZIMAppConfig();
            }

            // The log utility gets the context before the native instance is created.
            ZIMLogUtil.setContext(context);
            long handle = ZIMBridge.create(config.appID, config.appSign, context);
            // A zero handle means the native create failed; the method then returns null and
            // registers nothing, so callers must check the result.
            if (handle != 0) {
                return new ZIMImpl(handle, context);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns null for a handle that was never registered or has since been destroyed.
     */
    public static ZIMImpl getInstance(long handle) {
        return zimHandleMap.get(handle);
    }

    public static String getVersion() {
        return ZIMBridge.getVersion();
    }

    /**
     * Asks the native layer for its current instance handle and maps it back to a wrapper. Zero
     * means no native instance, giving null; a handle missing from the map also gives null.
     */
    public static ZIMImpl getZIMInstance() {
        long zimHandle = ZIMBridge.getInstance();
        if (zimHandle == 0) {
            return null;
        }
        return zimHandleMap.get(zimHandle);
    }

    @Override
    public void setEventHandler(ZIMEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Static, so it works without an instance. config must be non-null because its fields are read
     * directly.
     */
    public static void setLogConfig(ZIMLogConfig config) {
        ZIMBridge.setLogConfig(config.logPath, config.logSize);
    }

    /**
     * Key and value go to the native layer unchanged.
     */
    public static void setAdvancedConfig(String key, String value) {
        ZIMBridge.setAdvancedConfig(key, value);
    }

    /**
     * config must be non-null; only cachePath is passed on.
     */
    public static void setCacheConfig(ZIMCacheConfig config) {
        ZIMBridge.setCacheConfig(config.cachePath);
    }

    /**
     * Static setter that forwards the ID to the native layer unchanged.
     */
    public static void setPushID(String pushID) {
        ZIMBridge.setPushID(pushID);
    }
    
    @Override
    public void destroy() {
        // The map entry is removed before the native destroy, so from then on getInstance and
        // getZIMInstance cannot return this wrapper. Callbacks still held in this object's maps
        // are left in place.
        zimHandleMap.remove(this.handle);
        ZIMBridge.destroy(this.handle);
    }

    @Override
    public void login(ZIMUserInfo userInfo, ZIMLoggedInCallback callback) {
        // The single-argument overload logs in with an empty token string.
        this.login(userInfo, "", callback);
    }

    @Override
    public void login(ZIMUserInfo userInfo, String token, ZIMLoggedInCallback callback) {
        // A null userInfo becomes a default ZIMUserInfo, so its userID and userName defaults are
        // sent.
        if (null == userInfo) {
            userInfo = new ZIMUserInfo();
        }

        // The token is passed as given, so the two-argument overload sends an empty string.
        int reqID = ZIMBridge.login(this.handle, userInfo.userID, userInfo.userName, token);
        this.loggedInCallbacks.put(reqID, callback);
    }

    @Override
    public void logout() {
        // Logout returns no request ID and registers no callback.
        ZIMBridge.logout(this.handle);
    }

    @Override
    public void renewToken(String token, ZIMTokenRenewedCallback callback) {
        int reqID = ZIMBridge.renewToken(this.handle, token);
        this.tokenRenewedCallbacks.put(reqID, callback);
    }

    @Override
    public void updateUserName(String userName, ZIMUserNameUpdatedCallback callback) {
        int reqID = ZIMBridge.updateUserName(this.handle, userName);
        this.userNameUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void updateUserAvatarUrl(String userAvatarUrl, ZIMUserAvatarUrlUpdatedCallback callback) {
        int reqID = ZIMBridge.updateUserAvatar(this.handle, userAvatarUrl);
        this.userAvatarUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void updateUserExtendedData(String extendedData, ZIMUserExtendedDataUpdatedCallback callback) {
        int reqID = ZIMBridge.updateUserExtendedData(this.handle, extendedData);
        this.userExtendedDataUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryUsersInfo(List<String> userIDs, ZIMUsersInfoQueryConfig config, ZIMUsersInfoQueriedCallback callback) {
        // A null config becomes a default ZIMUsersInfoQueryConfig; only isQueryFromServer is read
        // from it.
        if (null == config) {
            config = new ZIMUsersInfoQueryConfig();
        }

        int reqID = ZIMBridge.queryUsersInfo(this.handle, userIDs, config.isQueryFromServer);
        this.usersInfoQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void uploadLog(ZIMLogUploadedCallback callback) {
        int reqID = ZIMBridge.uploadLog(this.handle);
        this.logUploadedCallbacks.put(reqID, callback);
    }

    /**
     * Only TEXT, COMMAND, BARRAGE and SYSTEM messages are accepted. Text-like types send their
     * string with an empty byte array. COMMAND sends an empty string with its bytes.
     */
    @Override
    public void sendPeerMessage(ZIMMessage message, String toUserID, ZIMMessageSendConfig config, ZIMMessageSentCallback callback) {
        String messageContent = "";
        byte[] commandContent = new byte[0];

        // Any other type, for example a media message, throws IllegalStateException here, before
        // any bridge call, so no callback is registered.
        switch (message.getType()) {
            case TEXT:
                messageContent = ((ZIMTextMessage) message).message;
                break;
            case COMMAND:
                commandContent = ((ZIMCommandMessage) message).message;
                break;
            case BARRAGE:
                messageContent = ((ZIMBarrageMessage) message).message;
                break;
            case SYSTEM:
                messageContent = ((ZIMSystemMessage) message).message;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + message.getType());
        }

        // With no config, a default is built and pushConfig is cleared, so the bridge gets a false
        // push flag and four empty push strings.
        if (null == config) {
            config = new ZIMMessageSendConfig();
            config.pushConfig = null;
        }

        // The text length is counted in bytes of the platform default charset, which is UTF-8 on
        // Android: "hi" gives 2, "你好" gives 6. The command length is the array length, 0 for
        // text-like types. A null text field throws NullPointerException at getBytes. Push strings
        // go in the order payload, content, title, resourcesID.
        int reqID = ZIMBridge.sendPeerMessage(this.handle, commandContent, messageContent, messageContent.getBytes().length, commandContent.length, toUserID, config.priority.value(), config.pushConfig != null, config.pushConfig != null ? config.pushConfig.payload : "", config.pushConfig != null ? config.pushConfig.content : "", config.pushConfig != null ? config.pushConfig.title : "", config.pushConfig != null ? config.pushConfig.resourcesID : "", message.getType().value(), config.hasReceipt, message.getExtendedData());
        // Unlike sendMessage, the message object is not put into messageObjMap here.
        this.messageSentCallbacks.put(reqID, callback);
    }

    /**
     * Same flattening as sendPeerMessage, but it targets a room ID and calls the room variant of
     * the bridge.
     */
    @Override
    public void sendRoomMessage(ZIMMessage message, String roomID, ZIMMessageSendConfig config, ZIMMessageSentCallback callback) {
        String messageContent = "";
        byte[] commandContent = new byte[0];

        switch (message.getType()) {
            case TEXT:
                messageContent = ((ZIMTextMessage) message).message;
                break;
            case COMMAND:
                commandContent = ((ZIMCommandMessage) message).message;
                break;
            case BARRAGE:
                messageContent = ((ZIMBarrageMessage) message).message;
                break;
            case SYSTEM:
                messageContent = ((ZIMSystemMessage) message).message;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + message.getType());
        }

        if (null == config) {
            config = new ZIMMessageSendConfig();
            config.pushConfig = null;
        }

        int reqID = ZIMBridge.sendRoomMessage(this.handle, commandContent, messageContent, messageContent.getBytes().length, commandContent.length, roomID, config.priority.value(), config.pushConfig != null, config.pushConfig != null ? config.pushConfig.payload : "", config.pushConfig != null ? config.pushConfig.content : "", config.pushConfig != null ? config.pushConfig.title : "", config.pushConfig != null ? config.pushConfig.resourcesID : "", message.getType().value(), config.hasReceipt, message.getExtendedData());
        this.messageSentCallbacks.put(reqID, callback);
    }

    /**
     * Same flattening as sendPeerMessage, but it targets a group ID and calls the group variant of
     * the bridge.
     */
    @Override
    public void sendGroupMessage(ZIMMessage message, String toGroupID, ZIMMessageSendConfig config, ZIMMessageSentCallback callback) {
        String messageContent = "";
        byte[] commandContent = new byte[0];

        switch (message.getType()) {
            case TEXT:
                messageContent = ((ZIMTextMessage) message).message;
                break;
            case COMMAND:
                commandContent = ((ZIMCommandMessage) message).message;
                break;
            case BARRAGE:
                messageContent = ((ZIMBarrageMessage) message).message;
                break;
            case SYSTEM:
                messageContent = ((ZIMSystemMessage) message).message;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + message.getType());
        }

        if (null == config) {
            config = new ZIMMessageSendConfig();
            config.pushConfig = null;
        }

        int reqID = ZIMBridge.sendGroupMessage(this.handle, commandContent, messageContent, messageContent.getBytes().length, commandContent.length, toGroupID, config.priority.value(), config.pushConfig != null, config.pushConfig != null ? config.pushConfig.payload : "", config.pushConfig != null ? config.pushConfig.content : "", config.pushConfig != null ? config.pushConfig.title : "", config.pushConfig != null ? config.pushConfig.resourcesID : "", message.getType().value(), config.hasReceipt, message.getExtendedData());
        this.messageSentCallbacks.put(reqID, callback);
    }

    /**
     * The conversation-typed sender adds the conversation type value to the same flattened
     * arguments used by the peer, room and group senders.
     */
    @Override
    public void sendMessage(ZIMMessage message, String toConversationID, ZIMConversationType conversationType, ZIMMessageSendConfig config, ZIMMessageSentCallback callback) {
        String messageContent = "";
        byte[] commandContent = new byte[0];
        // Fallback resourcesID, passed as the empty string when no push config is present.
        String resourcesID = "";
        switch (message.getType()) {
            case TEXT: {
                messageContent = ((ZIMTextMessage) message).message;
            }
            break;
            case COMMAND:
                commandContent = ((ZIMCommandMessage) message).message;
                break;
            case BARRAGE:
                messageContent = ((ZIMBarrageMessage) message).message;
                break;
            case SYSTEM:
                messageContent = ((ZIMSystemMessage) message).message;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + message.getType());
        }

        if (null == config) {
            config = new ZIMMessageSendConfig();
            config.pushConfig = null;
        }

        // Arguments match the other text senders except that conversationType.value() follows the
        // target ID. With no push config, resourcesID comes from the local empty string.
        int reqID = ZIMBridge.sendMessage(this.handle, commandContent, messageContent, messageContent.getBytes().length, commandContent.length, toConversationID, conversationType.value(), config.priority.value(), config.pushConfig != null, config.pushConfig != null ? config.pushConfig.payload : "", config.pushConfig != null ? config.pushConfig.content : "", config.pushConfig != null ? config.pushConfig.title : "", config.pushConfig != null ? config.pushConfig.resourcesID : resourcesID, message.getType().value(), config.hasReceipt, message.getExtendedData());
        this.messageSentCallbacks.put(reqID, callback);
        // The sent message object is kept under the same request ID as its callback, so the code
        // that reports the result can find the original object.
        this.messageObjMap.put(reqID, message);
    }

    /**
     * A null config is replaced before any type checks, giving a false push flag and empty push
     * strings as in the text senders.
     */
    @Override
    public void sendMediaMessage(ZIMMediaMessage message, String toConversationID, ZIMConversationType conversationType, ZIMMessageSendConfig config, ZIMMediaMessageSentCallback callback) {
        if (null == config) {
            config = new ZIMMessageSendConfig();
            config.pushConfig = null;
        }
        String largeImageDownloadUrl = "";
        String thumbnailDownloadUrl = "";
        String videoFirstFrameDownloadUrl = "";
        long mediaDuration = 0;
        // Only IMAGE, AUDIO and VIDEO fill extra fields: IMAGE sets two URLs, AUDIO a duration,
        // VIDEO a duration and a first-frame URL. Other media types send only the file path and
        // download URL, with duration 0 and empty extra URLs.
        if (message.getType() == ZIMMessageType.IMAGE) {
            largeImageDownloadUrl = ((ZIMImageMessage) message).getLargeImageDownloadUrl();
            thumbnailDownloadUrl = ((ZIMImageMessage) message).getThumbnailDownloadUrl();
        } else if (message.getType() == ZIMMessageType.AUDIO) {
            mediaDuration = ((ZIMAudioMessage) message).getAudioDuration();
        } else if (message.getType() == ZIMMessageType.VIDEO) {
            mediaDuration = ((ZIMVideoMessage) message).getVideoDuration();
            videoFirstFrameDownloadUrl = ((ZIMVideoMessage) message).getVideoFirstFrameDownloadUrl();
        }

        // The push strings here go in the order title, content, payload, resourcesID, unlike the
        // text senders' payload, content, title. Keep each call in step with its own bridge
        // signature.
        int reqID = ZIMBridge.sendMediaMessage(this.handle, message.getFileLocalPath(), message.getFileDownloadUrl(), mediaDuration, largeImageDownloadUrl, thumbnailDownloadUrl, videoFirstFrameDownloadUrl, toConversationID, conversationType.value(), config.priority.value(), config.pushConfig != null, config.pushConfig != null ? config.pushConfig.title : "", config.pushConfig != null ? config.pushConfig.content : "", config.pushConfig != null ? config.pushConfig.payload : "", config.pushConfig != null ? config.pushConfig.resourcesID : "", message.getType().value(), config.hasReceipt, message.getExtendedData());
        this.mediaMessageSentCallbacks.put(reqID, callback);
        // As in sendMessage, the media message object is kept under its request ID.
        this.messageObjMap.put(reqID, message);
    }

    @Override
    public void downloadMediaFile(ZIMMediaMessage message, ZIMMediaFileType fileType, ZIMMediaDownloadedCallback callback) {
        // The whole message object goes to the bridge, together with the numeric value of the
        // requested file type.
        int reqID = ZIMBridge.downloadMediaFile(this.handle, message, fileType.value());
        this.mediaDownloadedCallbacks.put(reqID, callback);
    }

    @Override
    public void revokeMessage(ZIMMessage message, ZIMMessageRevokeConfig config, ZIMMessageRevokedCallback callback) {
        // No default is built for config; it must be non-null because pushConfig and
        // revokeExtendedData are read from it directly.
        int reqID = ZIMBridge.revokeMessage(this.handle, message, config.pushConfig, config.revokeExtendedData);
        this.messageRevokedCallbacks.put(reqID, callback);
    }

    @Override
    public void createRoom(ZIMRoomInfo roomInfo, ZIMRoomCreatedCallback callback) {
        // A null roomInfo sends an empty room ID and name.
        String roomID = null != roomInfo ? roomInfo.roomID : "";
        String roomName = null != roomInfo ? roomInfo.roomName : "";
        // This overload sends no attributes: a null map, size 0, and destroy delay 0.
        int reqID = ZIMBridge.createRoom(this.handle, roomID, null, 0, roomName, 0);
        this.roomCreatedCallbacks.put(reqID, callback);
    }

    @Override
    public void createRoom(ZIMRoomInfo roomInfo, ZIMRoomAdvancedConfig config, ZIMRoomCreatedCallback callback) {
        String roomID = null != roomInfo ? roomInfo.roomID : "";
        // The map and its size are derived separately. A null config, or a config with null
        // attributes, gives a null map and size 0; three entries give size 3.
        HashMap<String, String> roomAttributes = null == config ? null : config.roomAttributes;
        int attrSize = 0;
        if (null != config && null != config.roomAttributes) {
            attrSize = config.roomAttributes.size();
        }

        String roomName = null != roomInfo ? roomInfo.roomName : "";
        // A null config also sends destroy delay 0.
        int reqID = ZIMBridge.createRoom(this.handle, roomID, roomAttributes, attrSize, roomName, null == config ? 0 : config.roomDestroyDelayTime);
        this.roomCreatedCallbacks.put(reqID, callback);
    }

    @Override
    public void joinRoom(String roomID, ZIMRoomJoinedCallback callback) {
        int reqID = ZIMBridge.joinRoom(this.handle, roomID);
        this.roomJoinedCallbacks.put(reqID, callback);
    }

    @Override
    public void enterRoom(ZIMRoomInfo roomInfo, ZIMRoomAdvancedConfig config, ZIMRoomEnteredCallback callback) {
        String roomID = null != roomInfo ? roomInfo.roomID : "";
        HashMap<String, String> roomAttributes = null == config ? null : config.roomAttributes;
        int attrSize = 0;
        if (null != config && null != config.roomAttributes) {
            attrSize = config.roomAttributes.size();
        }

        String roomName = null != roomInfo ? roomInfo.roomName : "";
        // Same argument derivation as the advanced createRoom, sent to the enterRoom bridge call
        // with its own callback map.
        int reqID = ZIMBridge.enterRoom(this.handle, roomID, roomAttributes, attrSize, roomName, null == config ? 0 : config.roomDestroyDelayTime);
        this.roomEnteredCallbacks.put(reqID, callback);
    }

    @Override
    public void leaveRoom(String roomID, ZIMRoomLeftCallback callback) {
        int reqID = ZIMBridge.leaveRoom(this.handle, roomID);
        this.roomLeftCallbacks.put(reqID, callback);
    }

    @Override
    public void queryRoomOnlineMemberCount(String roomID, ZIMRoomOnlineMemberCountQueriedCallback callback) {
        int reqID = ZIMBridge.queryRoomOnlineMemberCount(this.handle, roomID);
        this.onlineCountQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryRoomMemberList(String roomID, ZIMRoomMemberQueryConfig config, ZIMRoomMemberQueriedCallback callback) {
        // config must be non-null. nextFlag is sent before count, and roomID comes last.
        int reqID = ZIMBridge.queryRoomMember(this.handle, config.nextFlag, config.count, roomID);
        this.roomMemberQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryHistoryMessage(String conversationID, ZIMConversationType conversationType, ZIMMessageQueryConfig config, ZIMMessageQueriedCallback callback) {
        // Anchor fields start at -1, or an empty sender ID, meaning no anchor. Count starts at 0
        // and reverse at false, which is what a null config sends.
        long orderKey = -1;
        long messageSeq = -1;
        int count = 0;
        boolean reverse = false;
        long localMessageID = -1;
        long messageID = -1;
        String userID = "";

        if (null != config) {
            // With an anchor message, its five identifiers are copied. For example, an anchor with
            // messageID 42 sends 42 instead of -1 while the other fields follow the anchor.
            if (config.nextMessage != null) {
                messageID = config.nextMessage.getMessageID();
                localMessageID = config.nextMessage.getLocalMessageID();
                orderKey = config.nextMessage.getOrderKey();
                messageSeq = config.nextMessage.getConversationSeq();
                userID = config.nextMessage.getSenderUserID();
            }

            count = config.count;
            reverse = config.reverse;
        }

        // The conversation type value is passed twice: once after the conversation ID and again
        // after messageSeq.
        int reqID = ZIMBridge.queryHistoryMessage(this.handle, conversationID, conversationType.value(), count, reverse, messageID, localMessageID, orderKey, messageSeq, conversationType.value(), userID);
        this.messageQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void deleteAllMessage(String conversationID, ZIMConversationType conversationType, ZIMMessageDeleteConfig config, ZIMMessageDeletedCallback callback) {
        // Deletes by conversation rather than by message list; type comes before ID here. config
        // must be non-null.
        int reqID = ZIMBridge.deleteMessage2(this.handle, conversationType.value(), conversationID, config.isAlsoDeleteServerMessage);
        this.messageDeletedCallbacks.put(reqID, callback);
    }

    @Override
    public void insertMessageToLocalDB(ZIMMessage message, String conversationID, ZIMConversationType conversationType, String senderUserID, ZIMMessageInsertedCallback callback) {
        // The message object itself goes to the bridge, along with the conversation and sender the
        // caller names.
        int reqID = ZIMBridge.insertMessageToLocalDB(this.handle, message, conversationID, conversationType.value(), senderUserID);
        this.messageInsertedCallback.put(reqID, callback);
        // Kept under the request ID, like the objects from the send methods.
        this.messageObjMap.put(reqID, message);
    }

    @Override
    public void deleteMessages(List<ZIMMessage> messageList, String conversationID, ZIMConversationType conversationType, ZIMMessageDeleteConfig config, ZIMMessageDeletedCallback callback) {
        // ID precedes type here, the reverse of deleteAllMessage. config must be non-null.
        int reqID = ZIMBridge.deleteMessage(this.handle, conversationID, conversationType.value(), messageList, config.isAlsoDeleteServerMessage);
        this.messageDeletedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryConversationList(ZIMConversationQueryConfig config, ZIMConversationListQueriedCallback callback) {
        long orderKey = -1;

        if (null != config) {
            if (config.nextConversation != null) {
                // orderKey stays -1 unless an anchor conversation is given. A null config gives
                // count 0.
                orderKey = config.nextConversation.orderKey;
            }
        }

        // Example: count 20 with an anchor whose orderKey is 5000 sends (5000, 20); the same count
        // with no anchor sends (-1, 20).
        int reqID = ZIMBridge.queryConversationList(this.handle, orderKey, null == config ? 0 : config.count);
        this.conversationListQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void deleteConversation(String conversationID, ZIMConversationType conversationType, ZIMConversationDeleteConfig config, ZIMConversationDeletedCallback callback) {
        // config must be non-null; only isAlsoDeleteServerConversation is read.
        int reqID = ZIMBridge.deleteConversation(this.handle, conversationID, conversationType.value(), config.isAlsoDeleteServerConversation);
        this.conversationDeletedCallbacks.put(reqID, callback);
    }

    @Override
    public void clearConversationUnreadMessageCount(String conversationID, ZIMConversationType conversationType, ZIMConversationUnreadMessageCountClearedCallback callback) {
        int reqID = ZIMBridge.clearConversationUnreadMessageCount(this.handle, conversationID, conversationType.value());
        this.conversationUnreadMessageCountClearedCallbacks.put(reqID, callback);
    }

    @Override
    public void setConversationNotificationStatus(ZIMConversationNotificationStatus status, String conversationID, ZIMConversationType conversationType, ZIMConversationNotificationStatusSetCallback callback) {
        // Enum values are sent as their numeric value().
        int reqID = ZIMBridge.setConversationNotificationStatus(this.handle, status.value(), conversationID, conversationType.value());
        this.conversationNotificationStatusSetCallbacks.put(reqID, callback);
    }

    @Override
    public void setRoomAttributes(HashMap<String, String> roomAttributes, String roomID, ZIMRoomAttributesSetConfig config, ZIMRoomAttributesOperatedCallback callback) {
        // A null config becomes one with all three flags explicitly false.
        if (null == config) {
            config = new ZIMRoomAttributesSetConfig();
            config.isUpdateOwner = false;
            config.isForce = false;
            config.isDeleteAfterOwnerLeft = false;
        }

        // A null map sends size 0. Flags go in the order isDeleteAfterOwnerLeft, isForce,
        // isUpdateOwner.
        int reqID = ZIMBridge.setRoomAttributes(this.handle, roomAttributes, null != roomAttributes ? roomAttributes.size() : 0, config.isDeleteAfterOwnerLeft, config.isForce, config.isUpdateOwner, roomID);
        this.roomAttributesOperatedCallbacks.put(reqID, callback);
    }

    @Override
    public void deleteRoomAttributes(List<String> keys, String roomID, ZIMRoomAttributesDeleteConfig config, ZIMRoomAttributesOperatedCallback callback) {
        // config must be non-null; only isForce is read.
        int reqID = ZIMBridge.deleteRoomAttributes(this.handle, keys, config.isForce, roomID);
        this.roomAttributesOperatedCallbacks.put(reqID, callback);
    }

    @Override
    public void beginRoomAttributesBatchOperation(String roomID, ZIMRoomAttributesBatchOperationConfig config) {
        // Defaults match setRoomAttributes, with all three flags false.
        if (null == config) {
            config = new ZIMRoomAttributesBatchOperationConfig();
            config.isUpdateOwner = false;
            config.isForce = false;
            config.isDeleteAfterOwnerLeft = false;
        }

        // The flag order here is isForce, isDeleteAfterOwnerLeft, isUpdateOwner, not the order
        // setRoomAttributes uses. No request ID or callback is produced; a batch reports through
        // the callback given to endRoomAttributesBatchOperation.
        ZIMBridge.beginRoomAttributesBatchOperation(this.handle, roomID, config.isForce, config.isDeleteAfterOwnerLeft, config.isUpdateOwner);
    }

    @Override
    public void endRoomAttributesBatchOperation(String roomID, ZIMRoomAttributesBatchOperatedCallback callback) {
        // Only the end of a batch returns a request ID and registers a callback.
        int reqID = ZIMBridge.endRoomAttributesBatchOperation(this.handle, roomID);
        this.roomAttributesBatchOperatedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryRoomAllAttributes(String roomID, ZIMRoomAttributesQueriedCallback callback) {
        int reqID = ZIMBridge.queryRoomAllAttributes(this.handle, roomID);
        this.roomAllAttributesQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void setRoomMembersAttributes(HashMap<String, String> roomAttributes, List<String> userIDs, String roomID, ZIMRoomMemberAttributesSetConfig config, ZIMRoomMembersAttributesOperatedCallback callback) {
        // roomAttributes, userIDs and config must all be non-null; the two sizes are taken here,
        // so a null collection throws NullPointerException.
        int reqID = ZIMBridge.setRoomMembersAttributes(this.handle, roomAttributes, roomAttributes.size(), roomID, userIDs, userIDs.size(), config.isDeleteAfterOwnerLeft);
        this.roomMembersAttributesOperatedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryRoomMemberAttributesList(String roomID, ZIMRoomMemberAttributesQueryConfig config, ZIMRoomMemberAttributesListQueriedCallback callback) {
        // config must be non-null. Unlike queryRoomMemberList, roomID comes first, then nextFlag,
        // then count.
        int reqID = ZIMBridge.queryRoomMemberAttributesList(this.handle, roomID, config.nextFlag, config.count);
        this.roomMemberAttributesListQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryRoomMembersAttributes(List<String> userIDs, String roomID, ZIMRoomMembersAttributesQueriedCallback callback) {
        // userIDs must be non-null because its size is read here.
        int reqID = ZIMBridge.queryRoomMembersAttributes(this.handle, userIDs, userIDs.size(), roomID);
        this.roomMembersAttributesQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void createGroup(ZIMGroupInfo groupInfo, List<String> userIDs, ZIMGroupCreatedCallback callback) {
        // groupInfo must be non-null. Its null ID, name or avatar URL each become an empty string.
        String groupID = null == groupInfo.groupID ? "" : groupInfo.groupID;
        String groupName = groupInfo.groupName == null ? "" : groupInfo.groupName;
        String groupAvatarUrl = null == groupInfo.groupAvatarUrl ? "" : groupInfo.groupAvatarUrl;

        // This overload sends an empty notice, null attributes and size 0.
        int reqID = ZIMBridge.createGroup(this.handle, groupID, groupName, groupAvatarUrl, "", userIDs, null, 0);
        this.groupCreatedCallbacks.put(reqID, callback);
    }

    @Override
    public void createGroup(ZIMGroupInfo groupInfo, List<String> userIDs, ZIMGroupAdvancedConfig config, ZIMGroupCreatedCallback callback) {
        String groupID = null == groupInfo.groupID ? "" : groupInfo.groupID;
        String groupName = groupInfo.groupName == null ? "" : groupInfo.groupName;
        String groupAvatarUrl = null == groupInfo.groupAvatarUrl ? "" : groupInfo.groupAvatarUrl;
        // With a config, its groupNotice goes through as-is and is not mapped from null to an
        // empty string like the info fields.
        String groupNotice = null == config ? "" : config.groupNotice;
        HashMap<String, String> groupAttributes = null == config ? null : config.groupAttributes;

        // As in the room methods, size 0 covers both a null config and null attributes.
        int attrSize = 0;
        if (null != config && null != config.groupAttributes) {
            attrSize = config.groupAttributes.size();
        }

        int reqID = ZIMBridge.createGroup(this.handle, groupID, groupName, groupAvatarUrl, groupNotice, userIDs, groupAttributes, attrSize);
        this.groupCreatedCallbacks.put(reqID, callback);
    }

    @Override
    public void dismissGroup(String groupID, ZIMGroupDismissedCallback callback) {
        int reqID = ZIMBridge.dismissGroup(this.handle, groupID);
        this.groupDismissedCallbacks.put(reqID, callback);
    }

    @Override
    public void joinGroup(String groupID, ZIMGroupJoinedCallback callback) {
        int reqID = ZIMBridge.joinGroup(this.handle, groupID);
        this.groupJoinedCallbacks.put(reqID, callback);
    }

    @Override
    public void leaveGroup(String groupID, ZIMGroupLeftCallback callback) {
        int reqID = ZIMBridge.leaveGroup(this.handle, groupID);
        this.groupLeftCallbacks.put(reqID, callback);
    }

    @Override
    public void inviteUsersIntoGroup(List<String> userIDs, String groupID, ZIMGroupUsersInvitedCallback callback) {
        int reqID = ZIMBridge.inviteUsersIntoGroup(this.handle, userIDs, groupID);
        this.groupUsersInvitedCallbacks.put(reqID, callback);
    }

    @Override
    public void kickGroupMembers(List<String> userIDs, String groupID, ZIMGroupMemberKickedCallback callback) {
        // Kick results go into groupMemberKickedoutCallbacks.
        int reqID = ZIMBridge.kickoutGroupMember(this.handle, userIDs, groupID);
        this.groupMemberKickedoutCallbacks.put(reqID, callback);
    }

    @Override
    public void transferGroupOwner(String groupID, String userID, ZIMGroupOwnerTransferredCallback callback) {
        int reqID = ZIMBridge.transferGroupOwner(this.handle, groupID, userID);
        this.groupOwnerTransferredCallbacks.put(reqID, callback);
    }

    @Override
    public void updateGroupName(String groupID, String groupName, ZIMGroupNameUpdatedCallback callback) {
        int reqID = ZIMBridge.updateGroupName(this.handle, groupID, groupName);
        this.groupNameUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void updateGroupAvatarUrl(String groupID, String groupAvatorURL, ZIMGroupAvatarUrlUpdatedCallback callback) {
        int reqID = ZIMBridge.updateGroupAvatar(this.handle, groupID, groupAvatorURL);
        this.groupAvatarUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void updateGroupNotice(String groupID, String notice, ZIMGroupNoticeUpdatedCallback callback) {
        int reqID = ZIMBridge.updateGroupNotice(this.handle, groupID, notice);
        this.groupNoticeUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupInfo(String groupID, ZIMGroupInfoQueriedCallback callback) {
        int reqID = ZIMBridge.queryGroupInfo(this.handle, groupID);
        this.groupInfoQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void setGroupAttributes(HashMap<String, String> groupAttributes, String groupID, ZIMGroupAttributesOperatedCallback callback) {
        // A null map sends size 0.
        int reqID = ZIMBridge.setGroupAttributes(this.handle, groupAttributes, null != groupAttributes ? groupAttributes.size() : 0, groupID);
        this.groupAttributesOperatedCallbacks.put(reqID, callback);
    }

    @Override
    public void deleteGroupAttributes(List<String> keys, String groupID, ZIMGroupAttributesOperatedCallback callback) {
        int reqID = ZIMBridge.deleteGroupAttributes(this.handle, keys, groupID);
        // Shares its callback map with setGroupAttributes.
        this.groupAttributesOperatedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupAllAttributes(String groupID, ZIMGroupAttributesQueriedCallback callback) {
        int reqID = ZIMBridge.queryGroupAllAttributes(this.handle, groupID);
        this.groupAttributesQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupAttributes(List<String> keys, String groupID, ZIMGroupAttributesQueriedCallback callback) {
        // Shares its callback map with queryGroupAllAttributes.
        int reqID = ZIMBridge.queryGroupAttributes(this.handle, keys, groupID);
        this.groupAttributesQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void setGroupMemberRole(int memberRole, String groupID, String userID, ZIMGroupMemberRoleUpdatedCallback callback) {
        // The role is sent as the raw int the caller passes.
        int reqID = ZIMBridge.setGroupMemberRole(this.handle, memberRole, groupID, userID);
        this.groupMemberRoleUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void setGroupMemberNickname(String groupID, String userID, String memberNickname, ZIMGroupMemberNicknameUpdatedCallback callback) {
        int reqID = ZIMBridge.setGroupMemberNickname(this.handle, groupID, userID, memberNickname);
        this.groupMemberNicknameUpdatedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupMemberInfo(String groupID, String userID, ZIMGroupMemberInfoQueriedCallback callback) {
        int reqID = ZIMBridge.queryGroupMemberInfo(this.handle, groupID, userID);
        this.groupMemberInfoQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupList(ZIMGroupListQueriedCallback callback) {
        int reqID = ZIMBridge.queryGroupList(this.handle);
        this.groupListQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupMemberList(String groupID, ZIMGroupMemberQueryConfig config, ZIMGroupMemberListQueriedCallback callback) {
        // A null config sends count 0 and nextFlag 0; count precedes nextFlag.
        int reqID = ZIMBridge.queryGroupMemberList(this.handle, groupID, null == config ? 0 : config.count, null == config ? 0 : config.nextFlag);
        this.groupMemberListQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void queryGroupMemberCount(String groupID, ZIMGroupMemberCountQueriedCallback callback) {
        int reqID = ZIMBridge.queryGroupMemberCount(this.handle, groupID);
        this.groupMemberCountQueriedCallbacks.put(reqID, callback);
    }

    @Override
    public void callInvite(List<String> userIDs, ZIMCallInviteConfig config, ZIMCallInvitationSentCallback callback) {
        // isSetPush stays true only when the caller supplied a push config.
        boolean isSetPush = true;
        // A null config becomes a new one with timeout 0 and empty extended data.
        if (null == config) {
            config = new ZIMCallInviteConfig();
            config.timeout = 0;
            config.extendedData = "";
        }

        // A missing push config is replaced in place on the config object, including one the
        // caller passed in, with four empty strings. This lets the bridge call below read its
        // fields without null checks.
        if (null == config.pushConfig) {
            isSetPush = false;
            config.pushConfig = new ZIMPushConfig();
            config.pushConfig.title = "";
            config.pushConfig.content = "";
            config.pushConfig.payload = "";
            config.pushConfig.resourcesID = "";
        }

        // The bridge gets the push strings in the order title, content, payload, resourcesID, plus
        // the flag recorded before the empty push config was added.
        int reqID = ZIMBridge.callInvite(this.handle, userIDs, config.timeout, config.extendedData, config.pushConfig.title, config.pushConfig.content, config.pushConfig.payload, config.pushConfig.resourcesID, isSetPush);
        this.callInvitationSentCallback.put(reqID, callback);
    }

    @Override
    public void callCancel(List<String> userIDs, String callID, ZIMCallCancelConfig config, ZIMCallCancelSentCallback callback) {
        // A null config sends empty extended data.
        if (null == config) {
            config = new ZIMCallCancelConfig();
            config.extendedData = "";
        }

        int reqID = ZIMBridge.callCancel(this.handle, userIDs, callID, config.extendedData);
        this.callCancelSentCallback.put(reqID, callback);
    }

    @Override
    public void callAccept(String callID, ZIMCallAcceptConfig config, ZIMCallAcceptanceSentCallback callback) {
        // A null config sends empty extended data.
        if (null == config) {
            config = new ZIMCallAcceptConfig();
            config.extendedData = "";
        }

        int reqID = ZIMBridge.callAccept(this.handle, callID, config.extendedData);
        this.callAcceptanceSentCallback.put(reqID, callback);
    }

    @Override
    public void callReject(String callID, ZIMCallRejectConfig config, ZIMCallRejectionSentCallback callback) {
        // A null config sends empty extended data.
        if (null == config) {
            config = new ZIMCallRejectConfig();
            config.extendedData = "";
        }

        int reqID = ZIMBridge.callReject(this.handle, callID, config.extendedData);
        this.callRejectionSentCallback.put(reqID, callback);
    }

    @Override
    public void sendMessageReceiptsRead(List<ZIMMessage> messageList, String conversationID, ZIMConversationType conversationType, ZIMMessageReceiptsReadSentCallback callback) {
        // The message list goes to the bridge as given, with the conversation type's numeric
        // value.
        int reqID = ZIMBridge.sendMessageReceiptsRead(this.handle, messageList, conversationID, conversationType.value());
        this.messageReceiptsReadCallback.put(reqID, callback);
    }

    @Override
    public void sendConversationMessageReceiptRead(String conversationID, ZIMConversationType conversationType, ZIMConversationMessageReceiptReadSentCallback callback) {
        // Marks receipts for a whole conversation, with no message list.
        int reqID = ZIMBridge.sendConversationMessageReceiptRead(this.handle, conversationID, conversationType.value());
        this.conversationReceiptReadCallback.put(reqID, callback);
    }

    @Override
    public void queryMessageReceiptsInfo(List<ZIMMessage> messageList, String conversationID, ZIMConversationType conversationType, ZIMMessageReceiptsInfoQueriedCallback callback) {
        // Same arguments as sendMessageReceiptsRead, but results go to the receipts-info callback
        // map.
        int reqID = ZIMBridge.queryMessageReceiptsInfo(this.handle, messageList, conversationID, conversationType.value());
        this.messageReceiptsInfoQueriedCallback.put(reqID, callback);
    }

    @Override
    public void queryGroupMessageReceiptReadMemberList(ZIMMessage message, String groupID, ZIMGroupMessageReceiptMemberQueryConfig config, ZIMGroupMessageReceiptMemberListQueriedCallback callback) {
        // A null config becomes a default query config, so its default count and nextFlag are
        // sent.
        if (null == config) {
            config = new ZIMGroupMessageReceiptMemberQueryConfig();
        }

        // Count precedes nextFlag, and the message object goes to the bridge as given.
        int reqID = ZIMBridge.queryGroupMessageReceiptReadMemberList(this.handle, message, groupID, config.count, config.nextFlag);
        this.groupMessageReceiptMemberListCallback.put(reqID, callback);
    }

    @Override
    public void queryGroupMessageReceiptUnreadMemberList(ZIMMessage message, String groupID, ZIMGroupMessageReceiptMemberQueryConfig config, ZIMGroupMessageReceiptMemberListQueriedCallback callback) {
        if (null == config) {
            config = new ZIMGroupMessageReceiptMemberQueryConfig();
        }

        int reqID = ZIMBridge.queryGroupMessageReceiptUnreadMemberList(this.handle, message, groupID, config.count, config.nextFlag);
        // Registers in the same map as the read-member query, so both kinds of result are looked
        // up only by request ID.
        this.groupMessageReceiptMemberListCallback.put(reqID, callback);
    }

}
