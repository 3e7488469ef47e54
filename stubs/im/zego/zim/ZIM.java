// Stand-in for the ZEGO ZIM SDK's ZIM: the abstract client the tree's own ZIMImpl implements. Its
// factory and static settings go to ZIMImpl, whose work is done by the native library. When that
// library is not loaded (ZIMImpl's System.loadLibrary failed), no client can be made: create and
// getInstance answer null, as the SDK does when the native layer cannot create one, and the static
// settings are dropped.
package im.zego.zim;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import im.zego.zim.entity.ZIMAppConfig;
import im.zego.zim.entity.ZIMCallAcceptConfig;
import im.zego.zim.callback.ZIMCallAcceptanceSentCallback;
import im.zego.zim.entity.ZIMCallCancelConfig;
import im.zego.zim.callback.ZIMCallCancelSentCallback;
import im.zego.zim.callback.ZIMCallInvitationSentCallback;
import im.zego.zim.entity.ZIMCallInviteConfig;
import im.zego.zim.entity.ZIMCallRejectConfig;
import im.zego.zim.callback.ZIMCallRejectionSentCallback;
import im.zego.zim.entity.ZIMConversationDeleteConfig;
import im.zego.zim.callback.ZIMConversationDeletedCallback;
import im.zego.zim.callback.ZIMConversationListQueriedCallback;
import im.zego.zim.callback.ZIMConversationMessageReceiptReadSentCallback;
import im.zego.zim.enums.ZIMConversationNotificationStatus;
import im.zego.zim.callback.ZIMConversationNotificationStatusSetCallback;
import im.zego.zim.entity.ZIMConversationQueryConfig;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.callback.ZIMConversationUnreadMessageCountClearedCallback;
import im.zego.zim.callback.ZIMEventHandler;
import im.zego.zim.entity.ZIMGroupAdvancedConfig;
import im.zego.zim.callback.ZIMGroupAttributesOperatedCallback;
import im.zego.zim.callback.ZIMGroupAttributesQueriedCallback;
import im.zego.zim.callback.ZIMGroupAvatarUrlUpdatedCallback;
import im.zego.zim.callback.ZIMGroupCreatedCallback;
import im.zego.zim.callback.ZIMGroupDismissedCallback;
import im.zego.zim.entity.ZIMGroupInfo;
import im.zego.zim.callback.ZIMGroupInfoQueriedCallback;
import im.zego.zim.callback.ZIMGroupJoinedCallback;
import im.zego.zim.callback.ZIMGroupLeftCallback;
import im.zego.zim.callback.ZIMGroupListQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberCountQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberInfoQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberKickedCallback;
import im.zego.zim.callback.ZIMGroupMemberListQueriedCallback;
import im.zego.zim.callback.ZIMGroupMemberNicknameUpdatedCallback;
import im.zego.zim.entity.ZIMGroupMemberQueryConfig;
import im.zego.zim.callback.ZIMGroupMemberRoleUpdatedCallback;
import im.zego.zim.callback.ZIMGroupMessageReceiptMemberListQueriedCallback;
import im.zego.zim.entity.ZIMGroupMessageReceiptMemberQueryConfig;
import im.zego.zim.callback.ZIMGroupNameUpdatedCallback;
import im.zego.zim.callback.ZIMGroupNoticeUpdatedCallback;
import im.zego.zim.callback.ZIMGroupOwnerTransferredCallback;
import im.zego.zim.callback.ZIMGroupUsersInvitedCallback;
import im.zego.zim.entity.ZIMLogConfig;
import im.zego.zim.callback.ZIMLogUploadedCallback;
import im.zego.zim.callback.ZIMLoggedInCallback;
import im.zego.zim.callback.ZIMMediaDownloadedCallback;
import im.zego.zim.enums.ZIMMediaFileType;
import im.zego.zim.entity.ZIMMediaMessage;
import im.zego.zim.callback.ZIMMediaMessageSentCallback;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMMessageDeleteConfig;
import im.zego.zim.callback.ZIMMessageDeletedCallback;
import im.zego.zim.callback.ZIMMessageInsertedCallback;
import im.zego.zim.callback.ZIMMessageQueriedCallback;
import im.zego.zim.entity.ZIMMessageQueryConfig;
import im.zego.zim.callback.ZIMMessageReceiptsInfoQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsReadSentCallback;
import im.zego.zim.entity.ZIMMessageRevokeConfig;
import im.zego.zim.callback.ZIMMessageRevokedCallback;
import im.zego.zim.entity.ZIMMessageSendConfig;
import im.zego.zim.callback.ZIMMessageSentCallback;
import im.zego.zim.entity.ZIMRoomAdvancedConfig;
import im.zego.zim.callback.ZIMRoomAttributesBatchOperatedCallback;
import im.zego.zim.entity.ZIMRoomAttributesBatchOperationConfig;
import im.zego.zim.entity.ZIMRoomAttributesDeleteConfig;
import im.zego.zim.callback.ZIMRoomAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomAttributesQueriedCallback;
import im.zego.zim.entity.ZIMRoomAttributesSetConfig;
import im.zego.zim.callback.ZIMRoomCreatedCallback;
import im.zego.zim.callback.ZIMRoomEnteredCallback;
import im.zego.zim.entity.ZIMRoomInfo;
import im.zego.zim.callback.ZIMRoomJoinedCallback;
import im.zego.zim.callback.ZIMRoomLeftCallback;
import im.zego.zim.callback.ZIMRoomMemberAttributesListQueriedCallback;
import im.zego.zim.entity.ZIMRoomMemberAttributesQueryConfig;
import im.zego.zim.entity.ZIMRoomMemberAttributesSetConfig;
import im.zego.zim.callback.ZIMRoomMemberQueriedCallback;
import im.zego.zim.entity.ZIMRoomMemberQueryConfig;
import im.zego.zim.callback.ZIMRoomMembersAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomMembersAttributesQueriedCallback;
import im.zego.zim.callback.ZIMRoomOnlineMemberCountQueriedCallback;
import im.zego.zim.callback.ZIMTokenRenewedCallback;
import im.zego.zim.callback.ZIMUserAvatarUrlUpdatedCallback;
import im.zego.zim.callback.ZIMUserExtendedDataUpdatedCallback;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.callback.ZIMUserNameUpdatedCallback;
import im.zego.zim.callback.ZIMUsersInfoQueriedCallback;
import im.zego.zim.entity.ZIMUsersInfoQueryConfig;
import im.zego.zim.internal.ZIMImpl;

import java.util.HashMap;
import java.util.List;

public abstract class ZIM {
    private static final String TAG = "ZIM";

    /** A ZIM library file to load instead of the packaged one; read when ZIMImpl is first loaded. */
    public static String externalSoPath;
    public static Context context;

    public static ZIM create(ZIMAppConfig appConfig, Application application) {
        try {
            return ZIMImpl.createZIM(appConfig, application);
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "ZIM native library not loaded", e);
            return null;
        }
    }

    public static ZIM getInstance() {
        try {
            return ZIMImpl.getZIMInstance();
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "ZIM native library not loaded", e);
            return null;
        }
    }

    public static void setLogConfig(ZIMLogConfig config) {
        try {
            ZIMImpl.setLogConfig(config);
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "ZIM native library not loaded", e);
        }
    }

    public abstract void setEventHandler(ZIMEventHandler eventHandler);

    public abstract void destroy();

    public abstract void login(ZIMUserInfo userInfo, ZIMLoggedInCallback callback);

    public abstract void login(ZIMUserInfo userInfo, String token, ZIMLoggedInCallback callback);

    public abstract void logout();

    public abstract void renewToken(String token, ZIMTokenRenewedCallback callback);

    public abstract void updateUserName(String userName, ZIMUserNameUpdatedCallback callback);

    public abstract void updateUserAvatarUrl(String userAvatarUrl, ZIMUserAvatarUrlUpdatedCallback callback);

    public abstract void updateUserExtendedData(String extendedData, ZIMUserExtendedDataUpdatedCallback callback);

    public abstract void queryUsersInfo(List<String> userIDs, ZIMUsersInfoQueryConfig config, ZIMUsersInfoQueriedCallback callback);

    public abstract void uploadLog(ZIMLogUploadedCallback callback);

    public abstract void sendPeerMessage(ZIMMessage message, String toUserID, ZIMMessageSendConfig config, ZIMMessageSentCallback callback);

    public abstract void sendRoomMessage(ZIMMessage message, String roomID, ZIMMessageSendConfig config, ZIMMessageSentCallback callback);

    public abstract void sendGroupMessage(ZIMMessage message, String toGroupID, ZIMMessageSendConfig config, ZIMMessageSentCallback callback);

    public abstract void sendMessage(ZIMMessage message, String toConversationID, ZIMConversationType conversationType, ZIMMessageSendConfig config, ZIMMessageSentCallback callback);

    public abstract void sendMediaMessage(ZIMMediaMessage message, String toConversationID, ZIMConversationType conversationType, ZIMMessageSendConfig config, ZIMMediaMessageSentCallback callback);

    public abstract void downloadMediaFile(ZIMMediaMessage message, ZIMMediaFileType fileType, ZIMMediaDownloadedCallback callback);

    public abstract void revokeMessage(ZIMMessage message, ZIMMessageRevokeConfig config, ZIMMessageRevokedCallback callback);

    public abstract void createRoom(ZIMRoomInfo roomInfo, ZIMRoomCreatedCallback callback);

    public abstract void createRoom(ZIMRoomInfo roomInfo, ZIMRoomAdvancedConfig config, ZIMRoomCreatedCallback callback);

    public abstract void joinRoom(String roomID, ZIMRoomJoinedCallback callback);

    public abstract void enterRoom(ZIMRoomInfo roomInfo, ZIMRoomAdvancedConfig config, ZIMRoomEnteredCallback callback);

    public abstract void leaveRoom(String roomID, ZIMRoomLeftCallback callback);

    public abstract void queryRoomOnlineMemberCount(String roomID, ZIMRoomOnlineMemberCountQueriedCallback callback);

    public abstract void queryRoomMemberList(String roomID, ZIMRoomMemberQueryConfig config, ZIMRoomMemberQueriedCallback callback);

    public abstract void queryHistoryMessage(String conversationID, ZIMConversationType conversationType, ZIMMessageQueryConfig config, ZIMMessageQueriedCallback callback);

    public abstract void deleteAllMessage(String conversationID, ZIMConversationType conversationType, ZIMMessageDeleteConfig config, ZIMMessageDeletedCallback callback);

    public abstract void insertMessageToLocalDB(ZIMMessage message, String conversationID, ZIMConversationType conversationType, String senderUserID, ZIMMessageInsertedCallback callback);

    public abstract void deleteMessages(List<ZIMMessage> messageList, String conversationID, ZIMConversationType conversationType, ZIMMessageDeleteConfig config, ZIMMessageDeletedCallback callback);

    public abstract void queryConversationList(ZIMConversationQueryConfig config, ZIMConversationListQueriedCallback callback);

    public abstract void deleteConversation(String conversationID, ZIMConversationType conversationType, ZIMConversationDeleteConfig config, ZIMConversationDeletedCallback callback);

    public abstract void clearConversationUnreadMessageCount(String conversationID, ZIMConversationType conversationType, ZIMConversationUnreadMessageCountClearedCallback callback);

    public abstract void setConversationNotificationStatus(ZIMConversationNotificationStatus status, String conversationID, ZIMConversationType conversationType, ZIMConversationNotificationStatusSetCallback callback);

    public abstract void setRoomAttributes(HashMap<String, String> roomAttributes, String roomID, ZIMRoomAttributesSetConfig config, ZIMRoomAttributesOperatedCallback callback);

    public abstract void deleteRoomAttributes(List<String> keys, String roomID, ZIMRoomAttributesDeleteConfig config, ZIMRoomAttributesOperatedCallback callback);

    public abstract void beginRoomAttributesBatchOperation(String roomID, ZIMRoomAttributesBatchOperationConfig config);

    public abstract void endRoomAttributesBatchOperation(String roomID, ZIMRoomAttributesBatchOperatedCallback callback);

    public abstract void queryRoomAllAttributes(String roomID, ZIMRoomAttributesQueriedCallback callback);

    public abstract void setRoomMembersAttributes(HashMap<String, String> roomAttributes, List<String> userIDs, String roomID, ZIMRoomMemberAttributesSetConfig config, ZIMRoomMembersAttributesOperatedCallback callback);

    public abstract void queryRoomMemberAttributesList(String roomID, ZIMRoomMemberAttributesQueryConfig config, ZIMRoomMemberAttributesListQueriedCallback callback);

    public abstract void queryRoomMembersAttributes(List<String> userIDs, String roomID, ZIMRoomMembersAttributesQueriedCallback callback);

    public abstract void createGroup(ZIMGroupInfo groupInfo, List<String> userIDs, ZIMGroupCreatedCallback callback);

    public abstract void createGroup(ZIMGroupInfo groupInfo, List<String> userIDs, ZIMGroupAdvancedConfig config, ZIMGroupCreatedCallback callback);

    public abstract void dismissGroup(String groupID, ZIMGroupDismissedCallback callback);

    public abstract void joinGroup(String groupID, ZIMGroupJoinedCallback callback);

    public abstract void leaveGroup(String groupID, ZIMGroupLeftCallback callback);

    public abstract void inviteUsersIntoGroup(List<String> userIDs, String groupID, ZIMGroupUsersInvitedCallback callback);

    public abstract void kickGroupMembers(List<String> userIDs, String groupID, ZIMGroupMemberKickedCallback callback);

    public abstract void transferGroupOwner(String groupID, String userID, ZIMGroupOwnerTransferredCallback callback);

    public abstract void updateGroupName(String groupID, String groupName, ZIMGroupNameUpdatedCallback callback);

    public abstract void updateGroupAvatarUrl(String groupID, String groupAvatorURL, ZIMGroupAvatarUrlUpdatedCallback callback);

    public abstract void updateGroupNotice(String groupID, String notice, ZIMGroupNoticeUpdatedCallback callback);

    public abstract void queryGroupInfo(String groupID, ZIMGroupInfoQueriedCallback callback);

    public abstract void setGroupAttributes(HashMap<String, String> groupAttributes, String groupID, ZIMGroupAttributesOperatedCallback callback);

    public abstract void deleteGroupAttributes(List<String> keys, String groupID, ZIMGroupAttributesOperatedCallback callback);

    public abstract void queryGroupAllAttributes(String groupID, ZIMGroupAttributesQueriedCallback callback);

    public abstract void queryGroupAttributes(List<String> keys, String groupID, ZIMGroupAttributesQueriedCallback callback);

    public abstract void setGroupMemberRole(int memberRole, String groupID, String userID, ZIMGroupMemberRoleUpdatedCallback callback);

    public abstract void setGroupMemberNickname(String groupID, String userID, String memberNickname, ZIMGroupMemberNicknameUpdatedCallback callback);

    public abstract void queryGroupMemberInfo(String groupID, String userID, ZIMGroupMemberInfoQueriedCallback callback);

    public abstract void queryGroupList(ZIMGroupListQueriedCallback callback);

    public abstract void queryGroupMemberList(String groupID, ZIMGroupMemberQueryConfig config, ZIMGroupMemberListQueriedCallback callback);

    public abstract void queryGroupMemberCount(String groupID, ZIMGroupMemberCountQueriedCallback callback);

    public abstract void callInvite(List<String> userIDs, ZIMCallInviteConfig config, ZIMCallInvitationSentCallback callback);

    public abstract void callCancel(List<String> userIDs, String callID, ZIMCallCancelConfig config, ZIMCallCancelSentCallback callback);

    public abstract void callAccept(String callID, ZIMCallAcceptConfig config, ZIMCallAcceptanceSentCallback callback);

    public abstract void callReject(String callID, ZIMCallRejectConfig config, ZIMCallRejectionSentCallback callback);

    public abstract void sendMessageReceiptsRead(List<ZIMMessage> messageList, String conversationID, ZIMConversationType conversationType, ZIMMessageReceiptsReadSentCallback callback);

    public abstract void sendConversationMessageReceiptRead(String conversationID, ZIMConversationType conversationType, ZIMConversationMessageReceiptReadSentCallback callback);

    public abstract void queryMessageReceiptsInfo(List<ZIMMessage> messageList, String conversationID, ZIMConversationType conversationType, ZIMMessageReceiptsInfoQueriedCallback callback);

    public abstract void queryGroupMessageReceiptReadMemberList(ZIMMessage message, String groupID, ZIMGroupMessageReceiptMemberQueryConfig config, ZIMGroupMessageReceiptMemberListQueriedCallback callback);

    public abstract void queryGroupMessageReceiptUnreadMemberList(ZIMMessage message, String groupID, ZIMGroupMessageReceiptMemberQueryConfig config, ZIMGroupMessageReceiptMemberListQueriedCallback callback);
}
