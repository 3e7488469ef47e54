package im.zego.zim.internal;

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
import im.zego.zim.entity.ZIMCallUserInfo;
import im.zego.zim.entity.ZIMConversation;
import im.zego.zim.entity.ZIMConversationChangeInfo;
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMMessageReceiptInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesOperatedInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesUpdateInfo;
import im.zego.zim.entity.ZIMUserFullInfo;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.enums.ZIMConnectionEvent;
import im.zego.zim.enums.ZIMConnectionState;
import im.zego.zim.enums.ZIMConversationType;
import im.zego.zim.enums.ZIMErrorCode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An internal class that make native calls.
 */
public final class ZIMBridge {

    /**
     * Converts a native JSON array into one entry per user. Each element must hold "errorKeys" as
     * an array and "attributes" as an object. If either is missing, the getter throws and the
     * whole list is lost, not only that element. For example, with two elements where the second
     * lacks "attributes", no list is returned and the JSONException goes to the caller. An empty
     * array gives an empty list.
     */
    private static ArrayList<ZIMRoomMemberAttributesOperatedInfo> getZIMRoomMemberAttributesOperatedInfoListFromJson(JSONArray jsonArray) throws JSONException {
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
            // Keys are unique within a JSONObject, so put never overwrites a value here. The
            // HashMap does not keep the JSON key order.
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
     * This has the same shape as the operated list but without "errorKeys". A missing "attributes"
     * object on any element aborts the whole conversion.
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
     * This fills baseInfo in place, so it relies on the ZIMUserFullInfo constructor creating
     * baseInfo. The JSON keys differ from the field names: "userAvatar" goes to userAvatarUrl and
     * "userExtendedData" goes to extendedData.
     */
    private static ZIMUserFullInfo getZIMUserFullInfoFromJson(JSONObject jsonObject) throws JSONException {
        ZIMUserFullInfo zimUserFullInfo = new ZIMUserFullInfo();

        zimUserFullInfo.baseInfo.userID = getJsonString(jsonObject, "userID");
        zimUserFullInfo.baseInfo.userName = getJsonString(jsonObject, "userName");
        zimUserFullInfo.userAvatarUrl = getJsonString(jsonObject, "userAvatar");
        zimUserFullInfo.extendedData = getJsonString(jsonObject, "userExtendedData");

        return zimUserFullInfo;
    }

    /**
     * Each element goes through getZIMUserFullInfoFromJson, so one bad element fails the whole
     * array.
     */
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
     * Only "userID" and "userName" are read. Any other keys in the object are ignored.
     */
    private static ZIMUserInfo getZIMUserInfoFromJson(JSONObject jsonObject) throws JSONException {
        ZIMUserInfo zimUserInfo = new ZIMUserInfo();

        zimUserInfo.userID = getJsonString(jsonObject, "userID");
        zimUserInfo.userName = getJsonString(jsonObject, "userName");

        return zimUserInfo;
    }

    /**
     * Every element must be an object. getJSONObject throws for any other element, and the whole
     * list is abandoned.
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
     * These public static methods are entry points for native code, so their names and parameter
     * lists must stay as they are. The result string is passed to the handler after the info
     * object.
     */
    public static void onCallInvitationReceived(final long handle, final String result, ZIMCallInvitationReceivedInfo zimCallInvitationReceivedInfo) {

        // Work is posted to the UI handler so event handlers run on its thread. The instance is
        // looked up by handle only when the task runs, so an event that arrives after its instance
        // is gone is dropped silently.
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
     * The invitess list is handed to the handler exactly as this method received it, followed by
     * the result string.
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
     * Only the result string is forwarded, and nothing is parsed.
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
     * callID is passed as the last handler argument, after the info object.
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
     * The argument order matches the accepted event: first the info object, then callID.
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
     * The info object comes before callID, the same as the other invitation events.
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
        // The ZIMError is built only when a handler is set. The int code is mapped through
        // ZIMErrorCode.getZIMErrorCode before delivery.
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

        // Both enum values are converted from native ints, and the extended data string is turned
        // into a JSON object before the handler sees them.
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
     * The timeout is copied into sentInfo only when parsing succeeds. The errorInvitees list holds
     * the users parsed from infoArrayJson.
     */
    public static void onCallInvitationSent(final long handle, final String callID, final int timeout, final String infoArrayJson, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                // A missing callback means nothing is registered under this sequence, so the
                // result is dropped and there is no entry to remove.
                ZIMCallInvitationSentCallback zimCallInvitationSentCallback = zimImpl.callInvitationSentCallback.get(sequence);
                if (zimCallInvitationSentCallback == null) {
                    return;
                }

                // getJsonArray is called outside the try block, so its failures bypass the
                // swallowing catch.
                JSONArray infoJsonArray = getJsonArray(infoArrayJson);
                ZIMError error = new ZIMError();

                ArrayList<ZIMCallUserInfo> info = new ArrayList<>();
                ZIMCallInvitationSentInfo sentInfo = new ZIMCallInvitationSentInfo();
                // The error code and message are set before parsing, so they reach the caller even
                // when the invitee list fails to parse. In that case timeout and errorInvitees
                // keep the defaults of a fresh ZIMCallInvitationSentInfo.
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    info = getZIMCallUserInfoListFromJson(infoJsonArray);
                    sentInfo.timeout = timeout;
                    sentInfo.errorInvitees = info;
                } catch (Exception e) {
                } finally {
                    // Removal follows the callback in the same finally block, so it runs only when
                    // the callback returns normally.
                    zimCallInvitationSentCallback.onCallInvitationSent(callID, sentInfo, error);
                    zimImpl.callInvitationSentCallback.remove(sequence);
                }
            }
        });
    }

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
                // The entry is removed whether or not a callback was found for this sequence.
                zimImpl.callCancelSentCallback.remove(sequence);
            }
        });
    }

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
                // Removal happens even when no acceptance callback was registered, matching the
                // cancel path.
                zimImpl.callAcceptanceSentCallback.remove(sequence);
            }
        });
    }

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
                // The rejection entry is cleared on every result, whether or not a callback
                // existed.
                zimImpl.callRejectionSentCallback.remove(sequence);
            }
        });
    }

    public static void onGroupAttributesOperated(final long handle, final String groupID, final ArrayList<String> errorKeys, final int errorCode, final String errorMessage, final int sequence) {
        ZIMImpl.uiHandler.post(new Runnable() {
            public void run() {
                ZIMImpl zimImpl = ZIMImpl.getInstance(handle);
                if (zimImpl == null) {
                    return;
                }

                // Results with no registered callback return early. Otherwise the entry is removed
                // right after the callback runs. Nothing is parsed here, so errorKeys pass through
                // as received.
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
        // Each sequence gets exactly one callback with whatever attributes parsed. The entry is
        // then removed.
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

                // getJsonArray is called outside the try, so anything it throws is not caught by
                // the catch below.
                JSONArray jsonArray = getJsonArray(roomAttributesListJson);
                ZIMError error = new ZIMError();
                HashMap<String, String> roomAttributes = new HashMap<>();
                // Code and message are set first. If the attribute array fails to parse, the
                // callback gets an empty map and the native error is still reported.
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
     * The change list is parsed on the UI thread inside the posted task, not on the calling
     * thread.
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
                // Only JSONException is caught. Whatever is thrown, finally still hands the
                // handler a list, which is empty if parsing did not finish. Any other exception
                // then continues out of run.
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
     * Receipts are parsed on the UI thread after the handler check, so nothing is parsed when no
     * handler is set.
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
                // On a JSONException the handler still gets an empty receipt list from finally, as
                // with conversation changes.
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
     * The count is forwarded unchanged, without a range check.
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
     * Here sequence comes second, before the JSON, unlike the other result callbacks, where it
     * comes last.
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

                // The array is obtained before the try, so only the conversion step inside is
                // guarded.
                JSONArray jsonArray = getJsonArray(conversationListJson);
                ArrayList<ZIMConversation> zimConversationArrayList = new ArrayList<>();
                ZIMError error = new ZIMError();
                // Parsing comes before the error fields. A JSONException therefore skips setting
                // them, and the callback receives an empty list with a ZIMError that has neither
                // the native code nor the message.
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
     * The native int conversation type is mapped with ZIMConversationType.getZIMConversationType.
     * The entry is removed only after the callback runs and only if one was found.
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
     * The deletion result is keyed by sequence. A missing callback returns early without touching
     * the map.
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
     * Read-receipt results are looked up in conversationReceiptReadCallback. The entry is removed
     * after the callback.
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
     * An unread-count-cleared result with no registered callback is dropped. Otherwise the
     * callback gets the mapped conversation type and the error, and the entry is removed.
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


}
