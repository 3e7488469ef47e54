/*
 * Defines the callbacks for ZIM events: errors, token expiry, connection state, incoming and
 * revoked messages, receipts and conversation changes, and room, group and call-invitation
 * notifications. Every method has an empty body, so a subclass overrides only the events it cares
 * about and the rest are ignored. Each callback takes the ZIM instance as its first argument.
 * Batch events deliver an ArrayList. Room, group and call events name their target with a trailing
 * ID string, except onGroupStateChanged.
 */
package im.zego.zim.callback;

import im.zego.zim.ZIM;
import im.zego.zim.entity.ZIMCallInvitationAcceptedInfo;
import im.zego.zim.entity.ZIMCallInvitationCancelledInfo;
import im.zego.zim.entity.ZIMCallInvitationReceivedInfo;
import im.zego.zim.entity.ZIMCallInvitationRejectedInfo;
import im.zego.zim.entity.ZIMConversationChangeInfo;
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMGroupAttributesUpdateInfo;
import im.zego.zim.entity.ZIMGroupFullInfo;
import im.zego.zim.entity.ZIMGroupMemberInfo;
import im.zego.zim.entity.ZIMGroupOperatedInfo;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMMessageReceiptInfo;
import im.zego.zim.entity.ZIMMessageSentStatusChangeInfo;
import im.zego.zim.entity.ZIMRevokeMessage;
import im.zego.zim.entity.ZIMRoomAttributesUpdateInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesUpdateInfo;
import im.zego.zim.entity.ZIMRoomOperatedInfo;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.enums.ZIMConnectionEvent;
import im.zego.zim.enums.ZIMConnectionState;
import im.zego.zim.enums.ZIMGroupEvent;
import im.zego.zim.enums.ZIMGroupMemberEvent;
import im.zego.zim.enums.ZIMGroupMemberState;
import im.zego.zim.enums.ZIMGroupState;
import im.zego.zim.enums.ZIMRoomEvent;
import im.zego.zim.enums.ZIMRoomState;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Declared abstract even though it has no abstract methods, so it cannot be instantiated directly,
 * but a named or anonymous subclass compiles without overriding anything.
 */
public abstract class ZIMEventHandler {
    public void onError(ZIM zim, ZIMError errorInfo) {}
    public void onTokenWillExpire(ZIM zim, int second) {}
    /**
     * extendedData is an org.json JSONObject, so its values are read with that library's get and
     * opt methods; onRoomStateChanged passes the same kind of object.
     */
    public void onConnectionStateChanged(ZIM zim, ZIMConnectionState state, ZIMConnectionEvent event, JSONObject extendedData) {}
    /**
     * The list is typed as the base ZIMMessage, but its elements can be subclasses. A handler
     * checks getType() or instanceof before casting, for example to reach a media message's file
     * path.
     */
    public void onReceivePeerMessage(ZIM zim, ArrayList<ZIMMessage> messageList, String fromUserID) {}
    public void onReceiveRoomMessage(ZIM zim, ArrayList<ZIMMessage> messageList, String fromRoomID) {}
    public void onReceiveGroupMessage(ZIM zim, ArrayList<ZIMMessage> messageList, String fromGroupID) {}
    public void onMessageReceiptChanged(ZIM zim, ArrayList<ZIMMessageReceiptInfo> infoList) {}
    public void onConversationChanged(ZIM zim, ArrayList<ZIMConversationChangeInfo> infoList) {}
    public void onConversationTotalUnreadMessageCountUpdated(ZIM zim, int totalUnreadMessageCount) {}
    public void onConversationMessageReceiptChanged(ZIM zim, ArrayList<ZIMMessageReceiptInfo> infoList) {}
    public void onMessageSentStatusChanged(ZIM zim, ArrayList<ZIMMessageSentStatusChangeInfo> infoList) {}
    /**
     * The list is typed as ZIMRevokeMessage, so getOriginalMessageType and the other revoke
     * getters can be called without casting.
     */
    public void onMessageRevokeReceived(ZIM zim, ArrayList<ZIMRevokeMessage> messageList) {}
    public void onRoomStateChanged(ZIM zim, ZIMRoomState state, ZIMRoomEvent event, JSONObject extendedData, String roomID) {}
    // Notifications for members joining or leaving rooms.
    public void onRoomMemberJoined(ZIM zim, ArrayList<ZIMUserInfo> memberList, String roomID) {}
    public void onRoomMemberLeft(ZIM zim, ArrayList<ZIMUserInfo> memberList, String roomID) {}
    /**
     * This is the single-update form. onRoomAttributesBatchUpdated below delivers several
     * ZIMRoomAttributesUpdateInfo for the same room in one list.
     */
    public void onRoomAttributesUpdated(ZIM zim, ZIMRoomAttributesUpdateInfo info, String roomID){}
    public void onRoomAttributesBatchUpdated(ZIM zim, ArrayList<ZIMRoomAttributesUpdateInfo> infoList, String roomID) {}
    public void onRoomMemberAttributesUpdated(ZIM zim, ArrayList<ZIMRoomMemberAttributesUpdateInfo> infoList, ZIMRoomOperatedInfo operatedInfo, String roomID){}
    /**
     * Unlike the other group callbacks, this one has no groupID parameter. The group must be
     * identified through the ZIMGroupFullInfo argument.
     */
    public void onGroupStateChanged(ZIM zim, ZIMGroupState state, ZIMGroupEvent event, ZIMGroupOperatedInfo operatedInfo, ZIMGroupFullInfo groupInfo){}
    public void onGroupNameUpdated(ZIM zim, String groupName, ZIMGroupOperatedInfo operatedInfo, String groupID){}
    public void onGroupAvatarUrlUpdated(ZIM zim, String groupAvatarUrl, ZIMGroupOperatedInfo operatedInfo, String groupID){}
    public void onGroupNoticeUpdated(ZIM zim, String groupNotice, ZIMGroupOperatedInfo operatedInfo, String groupID){}
    public void onGroupAttributesUpdated(ZIM zim, ArrayList<ZIMGroupAttributesUpdateInfo> infoList, ZIMGroupOperatedInfo operatedInfo, String groupID){}
    public void onGroupMemberStateChanged(ZIM zim, ZIMGroupMemberState state, ZIMGroupMemberEvent event, ArrayList<ZIMGroupMemberInfo> userList, ZIMGroupOperatedInfo operatedInfo, String groupID){}
    public void onGroupMemberInfoUpdated(ZIM zim, ArrayList<ZIMGroupMemberInfo> userList, ZIMGroupOperatedInfo operatedInfo, String groupID){}

    // Call
    public void onCallInvitationReceived(ZIM zim, ZIMCallInvitationReceivedInfo info, String callID) {}
    public void onCallInvitationCancelled(ZIM zim, ZIMCallInvitationCancelledInfo info, String callID) {}
    public void onCallInvitationTimeout(ZIM zim, String callID) {}
    public void onCallInvitationAccepted(ZIM zim,ZIMCallInvitationAcceptedInfo info, String callID) {}
    public void onCallInvitationRejected(ZIM zim,ZIMCallInvitationRejectedInfo info, String callID) {}
    /**
     * invitees holds plain user ID strings rather than info objects.
     */
    public void onCallInviteesAnsweredTimeout(ZIM zim, ArrayList<String> invitees,  String callID) {}
}
