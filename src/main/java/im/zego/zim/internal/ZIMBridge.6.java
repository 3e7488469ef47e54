package im.zego.zim.internal;
import im.zego.zim.callback.ZIMEventHandler;
import im.zego.zim.callback.ZIMMessageQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsInfoQueriedCallback;
import im.zego.zim.callback.ZIMMessageReceiptsReadSentCallback;
import im.zego.zim.callback.ZIMMessageRevokedCallback;
import im.zego.zim.callback.ZIMMessageSentCallback;
import im.zego.zim.callback.ZIMRoomAttributesBatchOperatedCallback;
import im.zego.zim.callback.ZIMRoomAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomCreatedCallback;
import im.zego.zim.callback.ZIMRoomEnteredCallback;
import im.zego.zim.callback.ZIMRoomJoinedCallback;
import im.zego.zim.callback.ZIMRoomLeftCallback;
import im.zego.zim.callback.ZIMRoomMemberAttributesListQueriedCallback;
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMMessageReceiptInfo;
import im.zego.zim.entity.ZIMMessageSentStatusChangeInfo;
import im.zego.zim.entity.ZIMRoomAttributesUpdateInfo;
import im.zego.zim.entity.ZIMRoomFullInfo;
import im.zego.zim.entity.ZIMRoomInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesUpdateInfo;
import im.zego.zim.entity.ZIMRoomOperatedInfo;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMErrorCode;
import im.zego.zim.enums.ZIMRoomAttributesUpdateAction;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static callbacks that post native-side results to the UI handler and dispatch them
// to the registered callbacks or event handler.
public final class ZIMBridge {

    /**
     * Called from a native thread with the seq of a pending query. The post makes the lookup, the
     * parsing and the callback all run on the UI handler's thread.
     */
    public static void onMessageQueried(long zimId, String fromConversationID, int conversationType, int seq, String messageArrJson, int errorCode, String msg) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The instance is looked up by id when the posted task runs, not when the native
                // call arrives. An instance released in between gives null, and the result is
                // dropped silently.
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl != null) {
                    // A seq with no registered callback is ignored. The entry is removed only
                    // after the callback has been invoked, so each seq is answered at most once.
                    ZIMMessageQueriedCallback callback = zimImpl.messageQueriedCallbacks.get(seq);
                    if (null == callback) {
                        return;
                    }
                    JSONArray messageArray = ZIMBridge.getJsonArray(messageArrJson);
                    ArrayList<ZIMMessage> messageList = new ArrayList<>();
                    ZIMError error = new ZIMError();
                    try {
                        // Parsing runs before the error is filled in. A JSONException therefore
                        // leaves both the empty list and an unset ZIMError, yet the callback still
                        // fires from finally.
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
     * Push event with no seq. It goes to the instance's event handler and is dropped when no
     * handler is set.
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
                    // Called from finally, so the handler gets an empty list when the JSON fails
                    // to parse.
                    eventHandler.onMessageReceiptChanged(zimImpl, messageReceiptChangeInfoArray);
                }

            }
        });
    }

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
                    // As with message queries, a parse failure here skips setting the message and
                    // code. errorMessageIDs is always passed through exactly as native sent it.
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
                // No JSON is parsed here, so the code and message are always set before the
                // callback runs.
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
                    // A JSONException here skips the handler entirely, unlike the other push
                    // events. The event is only printed and never reaches the app.
                    eventHandler.onMessageRevokeReceived(zimImpl, getZIMRevokeMessageListFromJson(ZIMBridge.getJsonArray(messageArrJson)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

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
                    // The error is filled in before parsing, so a parse failure still reports the
                    // native code and message, with msg left null.
                    error.setMessage(message);
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    msg = getZIMMessageFromJson(getJsonObject(messageJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded. The entry for seq is cleared afterwards.
                callback.onMessageRevoked(msg, error);
                zimImpl.messageRevokedCallbacks.remove(seq);
            }
        });
    }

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
                // A message object may have been stored under the same seq when sending. If so,
                // that same object goes to the callback after convertMessageFromJson. Otherwise a
                // new one is built from the JSON.
                ZIMMessage zimMessage = zimImpl.messageObjMap.get(seq);
                ZIMError error = new ZIMError();
                try {
                    if (zimMessage != null) {
                        convertMessageFromJson(zimMessage, messageJson);
                    } else {
                        zimMessage = getZIMMessageFromJson(messageJson);
                    }
                    // Set after conversion, so a JSONException leaves the error unset while the
                    // callback still runs from finally.
                    error.setMessage(msg);
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                } catch (JSONException e) {

                } finally {
                    callback.onMessageSent(zimMessage, error);
                    // Both per-seq entries are cleared together, so the stored message object is
                    // not kept once its callback has run.
                    zimImpl.messageSentCallbacks.remove(seq);
                    zimImpl.messageObjMap.remove(seq);
                }

            }
        });
    }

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
                    // Gets an empty list when the JSON fails to parse.
                    eventHandler.onMessageSentStatusChanged(zimImpl, messageSentStatusChangeInfoArray);
                }
            }
        });
    }

    /**
     * Group, peer and room receives share this shape. Each forwards an empty list on a parse
     * failure, and fromConversationID is passed through unchanged.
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
     * Same handling as group messages, but it is routed to onReceivePeerMessage.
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
     * Same handling as group messages, but it is routed to onReceiveRoomMessage.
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
     * Nothing is parsed. roomID is echoed back from the native call, and the error always carries
     * the native code and message.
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
     * The list arrives already built from native, so this event has no JSON step.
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
                    // The cast is unchecked. The object native hands over must be an ArrayList at
                    // runtime; any other List type throws ClassCastException here on the UI
                    // thread.
                    eventHandler.onRoomAttributesBatchUpdated(zimImpl, (ArrayList<ZIMRoomAttributesUpdateInfo>) updateInfoArray, roomID);
                }
            }
        });
    }

    public static void onRoomAttributesOperated(long zimId, String roomID, int seq, ArrayList<String> errorKeys, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                // remove both fetches and clears the entry, so a seq with no callback leaves
                // nothing behind.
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
                // The action is set before parsing, so a parse failure still delivers the action,
                // with roomAttributes left at its default.
                updateInfo.action = ZIMRoomAttributesUpdateAction.getZIMRoomAttributesUpdateAction(updateActionType);
                try {
                    updateInfo.roomAttributes = getZIMAttributesFromJson(getJsonArray(roomAttributesArrJson));
                } catch (JSONException e) {

                } finally {
                    // Called from finally whether or not the attributes parsed.
                    eventHandler.onRoomAttributesUpdated(zimImpl, updateInfo, roomID);
                }
            }
        });
    }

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

                // Only the ID and name come from native. All other fields of the full room info
                // stay at their defaults.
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

                // Built the same way as for a created room: only the ID and name are filled in.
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

                // Built the same way as for a created room: only the ID and name are filled in.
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

    public static void onRoomLeft(long zimId, String roomID, int seq, int errorCode, String message) {
        // 对应c++线程调用java方法，使用主线程handler post到主线程执行
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(zimId);
                if (zimImpl == null) {
                    return;
                }
                // remove both fetches and clears the entry for this seq in one step.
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
                // Stays null, not empty, when parsing fails. The error is set before parsing, so
                // the native code and message still reach the callback.
                ArrayList<ZIMRoomMemberAttributesInfo> memberAttributesInfoList = null;
                ZIMError errorInfo = new ZIMError();
                if (null != callback) {
                    try {
                        errorInfo.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                        errorInfo.setMessage(errorMessage);
                        memberAttributesInfoList = getZIMRoomMemberAttributesInfoListFromJson(getJsonArray(memberAttributesInfoListArrJson));
                    } catch (JSONException e) {

                    } finally {
                        // nextFlag is passed through exactly as native sent it, regardless of the
                        // parse result.
                        callback.onRoomMemberAttributesListQueried(
                                roomID,
                                memberAttributesInfoList,
                                nextFlag,
                                errorInfo
                        );
                    }
                }
                // Removed even when no callback was found. The other seq handlers return early
                // instead.
                zimImpl.roomMemberAttributesListQueriedCallbacks.remove(seq);
            }
        });
    }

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
                // Stays null, not an empty list, when the JSON fails to parse, and the handler
                // receives that null.
                ArrayList<ZIMRoomMemberAttributesUpdateInfo> memberAttributesUpdateInfoList = null;
                ZIMRoomOperatedInfo zimRoomOperatedInfo = new ZIMRoomOperatedInfo();
                if (null == eventHandler) {
                    return;
                }
                try {
                    memberAttributesUpdateInfoList = getZIMRoomMemberAttributesUpdateInfoListFromJson(getJsonArray(memberAttributesUpdateInfoArrJson));
                } catch (JSONException e) {

                } finally {
                    // Only userID of the operated info is filled in. Its other fields keep their
                    // defaults.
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
}
