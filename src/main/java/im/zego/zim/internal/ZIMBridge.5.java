package im.zego.zim.internal;

import im.zego.zim.callback.ZIMEventHandler;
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
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMErrorUserInfo;
import im.zego.zim.entity.ZIMGroupFullInfo;
import im.zego.zim.entity.ZIMGroupMemberInfo;
import im.zego.zim.entity.ZIMGroupOperatedInfo;
import im.zego.zim.entity.ZIMMediaMessage;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMErrorCode;
import im.zego.zim.enums.ZIMGroupEvent;
import im.zego.zim.enums.ZIMGroupMemberEvent;
import im.zego.zim.enums.ZIMGroupMemberState;
import im.zego.zim.enums.ZIMGroupState;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Callbacks that the native layer calls to deliver group, logging, media and message
// results and events on the UI thread.
public final class ZIMBridge {

    /**
     * Native code calls this by name and signature, so renaming it or changing its parameter types
     * or order breaks the call. It is a one-shot result: the callback registered under callbackID
     * fires once and is then removed.
     */
    public static void onGroupMemberRoleUpdated(long handle, String groupID, String userID, int role, int errorCode, String message, int callbackID) {
        // Posting moves the work off the native calling thread onto uiHandler's thread. Every
        // callback and handler call below runs there, in the order the posts were made.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                // A handle that no longer maps to an instance drops the result, and any map
                // entries for this callbackID stay where they are.
                if (zim == null) {
                    return;
                }

                ZIMGroupMemberRoleUpdatedCallback callback = zim.groupMemberRoleUpdatedCallbacks.get(callbackID);
                // An unknown or already-consumed callbackID drops the result without touching the
                // map.
                if (callback == null) {
                    return;
                }

                ZIMError zimError = new ZIMError();
                zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                zimError.setMessage(message);
                callback.onGroupMemberRoleUpdated(groupID, userID, role, zimError);
                // Removal follows the call, which makes the entry one-shot. If the callback
                // throws, the removal is skipped.
                zim.groupMemberRoleUpdatedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * This is an event, not a result. It goes to the instance-wide eventHandler, and there is no
     * callback map entry to remove.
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
                    // This runs in finally, so the event reaches the handler even when parsing
                    // fails. A failed first parse leaves an empty list and a fresh
                    // ZIMGroupOperatedInfo. A failure in the operated-info parse alone keeps the
                    // parsed list.
                    handler.onGroupMemberStateChanged(zim, ZIMGroupMemberState.getZIMGroupMemberState(state), ZIMGroupMemberEvent.getZIMGroupMemberEvent(event), list, operatedInfo, groupID);
                }
            }
        });
    }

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

                    // Code and text are set after the list parse. A JSONException therefore leaves
                    // zimError without the native values, while the callback still runs from
                    // finally.
                    zimError.setMessage(message);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException ignored) {
                } finally {
                    callback.onGroupMessageReceiptMemberListQueried(groupId, list, nextFlag, zimError);
                    // This removal sits in finally after the callback, so it runs whether or not
                    // parsing succeeded.
                    zim.groupMessageReceiptMemberListCallback.remove(callbackID);
                }
            }
        });

    }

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
     * This is an event for the instance-wide eventHandler, separate from the one-shot
     * onGroupNameUpdated result above.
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
                    // This runs in finally, so a bad operated-info string still delivers the new
                    // name, paired with an empty ZIMGroupOperatedInfo.
                    handler.onGroupNameUpdated(zim, groupName, operatedInfo, groupID);
                }
            }
        });
    }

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
     * This is an event for the instance-wide eventHandler, separate from the one-shot
     * onGroupNoticeUpdated result above.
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
                    // This runs in finally, so a bad operated-info string still delivers the
                    // notice, paired with an empty ZIMGroupOperatedInfo.
                    handler.onGroupNoticeUpdated(zim, groupNotice, operatedInfo, groupID);
                }
            }
        });
    }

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
     * This is an event carrying two JSON payloads, each parsed into its own default-initialised
     * object.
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
                    // This runs in finally, so the state change is delivered even when either JSON
                    // fails to parse. Whatever failed to parse keeps the empty default object
                    // created above.
                    handler.onGroupStateChanged(zim, ZIMGroupState.getZIMGroupState(state), ZIMGroupEvent.getZIMGroupEvent(event), operatedInfo, groupInfo);
                }
            }
        });
    }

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

                // getJsonArray and getJsonObject throw no checked exception, because run() calls
                // them here outside any try.
                JSONArray infoArray = getJsonArray(infoString);
                JSONArray userArray = getJsonArray(userString);
                ArrayList<ZIMGroupMemberInfo> list = new ArrayList<>();
                ArrayList<ZIMErrorUserInfo> errorUserInfos = new ArrayList<>();
                ZIMError zimError = new ZIMError();
                try {
                    // Here the error is filled before parsing, so it keeps the native code and
                    // text even if parsing fails. The catch also takes any Exception, not only
                    // JSONException.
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
                // Removal runs even when no callback was registered, unlike most handlers here,
                // which return early on a missing callback.
                zim.logUploadedCallbacks.remove(callbackID);
            }
        });
    }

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
                // Removal runs whether or not a callback was found for this ID.
                zim.loggedInCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * Unlike the group handlers, this method takes callbackID second. The native caller depends on
     * this exact order.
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
                // An object already stored under this callbackID is updated in place, so anyone
                // holding that reference sees the downloaded fields. A fresh message is built from
                // the JSON only when nothing is stored. The stored entry must be a
                // ZIMMediaMessage, or this cast throws before the callback runs.
                ZIMMediaMessage mediaMessage = (ZIMMediaMessage) zim.messageObjMap.get(callbackID);
                ZIMError zimError = new ZIMError();
                try {
                    if (mediaMessage != null) {
                        convertMessageFromJson(mediaMessage, jsonObject);
                    } else {
                        // With no stored object, a parse failure leaves mediaMessage null, and the
                        // callback receives null.
                        mediaMessage = getZIMMediaMessageFromJson(jsonObject);
                    }
                    zimError.setMessage(message);
                    zimError.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException ignored) {
                } finally {
                    callback.onMediaDownloaded(mediaMessage, zimError);
                    // The callback and the stored message under this callbackID are dropped
                    // together. That ends progress delivery for this download.
                    zim.mediaDownloadedCallbacks.remove(callbackID);
                    zim.messageObjMap.remove(callbackID);
                }
            }
        });
    }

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
                // Progress events leave both the callback and the stored message in their maps, so
                // every tick updates the same object. Only onMediaDownloaded removes them, and
                // after that later progress for this ID returns early.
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
                    // The callback and the stored message are dropped together, so later upload
                    // progress for this ID returns early.
                    zim.mediaMessageSentCallbacks.remove(callbackID);
                    zim.messageObjMap.remove(callbackID);
                }
            }
        });
    }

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
                // As with downloads, upload progress keeps both entries and updates the same
                // stored object each time. onMediaMessageSent is what removes them.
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
     * nextFlag is a String here and is passed through unchanged, while the receipt query above
     * takes an int.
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

    public static void onMessageAttached(long handle, int callbackID, String messageObj) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) {
                    return;
                }

                // The same callbackID is looked up in both sent-callback maps, and either one may
                // be registered. Nothing is removed here, so later events on this ID still find
                // their callback and stored message.
                ZIMMessageSentCallback callback = zim.messageSentCallbacks.get(callbackID);
                ZIMMediaMessageSentCallback mediaCallback = zim.mediaMessageSentCallbacks.get(callbackID);
                if (callback == null && mediaCallback == null) {
                    return;
                }

                JSONObject jsonObject = getJsonObject(messageObj);
                // No cast is made here, so plain and media messages are both accepted from the
                // map.
                ZIMMessage message = zim.messageObjMap.get(callbackID);
                try {
                    if (message != null) {
                        convertMessageFromJson(message, jsonObject);
                    } else {
                        // With no stored object, a parse failure leaves message null, and both
                        // callbacks receive null.
                        message = getZIMMessageFromJson(jsonObject);
                    }
                } catch (JSONException ignored) {
                } finally {
                    if (callback != null) {
                        callback.onMessageAttached(message);
                    }

                    if (mediaCallback != null) {
                        // Whenever a media callback is registered for this ID, the stored or
                        // parsed message must be a ZIMMediaMessage, or this cast throws.
                        mediaCallback.onMessageAttached((ZIMMediaMessage) message);
                    }
                }
            }
        });
    }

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
                // The fields are assigned directly, while the other handlers here use setCode and
                // setMessage.
                zimError.code = ZIMErrorCode.getZIMErrorCode(errorCode);
                zimError.message = message;
                callback.onMessageDeleted(conversationID, ZIMConversationType.getZIMConversationType(conversationType), zimError);
                zim.messageDeletedCallbacks.remove(callbackID);
            }
        });
    }

    /**
     * messageString carries the native error text. The name message refers to the inserted
     * ZIMMessage.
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
                    // The callback and the stored message are removed together once the insert
                    // result has been delivered.
                    zim.messageObjMap.remove(callbackID);
                }
            }
        });
    }
}
