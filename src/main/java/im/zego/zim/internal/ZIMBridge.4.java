package im.zego.zim.internal;
import im.zego.zim.callback.ZIMEventHandler;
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
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMErrorUserInfo;
import im.zego.zim.entity.ZIMGroup;
import im.zego.zim.entity.ZIMGroupAttributesUpdateInfo;
import im.zego.zim.entity.ZIMGroupFullInfo;
import im.zego.zim.entity.ZIMGroupInfo;
import im.zego.zim.entity.ZIMGroupMemberInfo;
import im.zego.zim.entity.ZIMGroupOperatedInfo;
import im.zego.zim.enums.ZIMErrorCode;
import im.zego.zim.enums.ZIMGroupAttributesUpdateAction;
import im.zego.zim.enums.ZIMGroupMessageNotificationStatus;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class receives group-manager results for one ZIMImpl, identified by ptr. Each result is
 * re-posted onto ZIMImpl.uiHandler, so user callbacks run on that handler's thread rather than the
 * calling one. Per-request callbacks are looked up by callbackID and removed after one delivery.
 * Event methods instead go through zim.eventHandler and are never removed.
 */
public final class ZIMBridge {

    // group manager
    @SuppressWarnings("unused")
    public static void onGroupCreated(long ptr, String groupFullInfoJson, String groupMemberInfoArrayJson, String errorMemberArrayJson, int errorCode, String errorMessage, int callbackID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The instance is resolved inside the posted Runnable, not before posting. A
                // result that arrives after the instance is gone is dropped silently.
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }
                ZIMGroupCreatedCallback callback = zim.groupCreatedCallbacks.get(callbackID);
                if (null == callback) {
                    return;
                }
                
                // These JSON conversions sit outside the try block, unlike the model conversions
                // below.
                JSONObject groupFullInfoJsonObject = getJsonObject(groupFullInfoJson);
                JSONArray groupMemberInfoJsonArray = getJsonArray(groupMemberInfoArrayJson);
                JSONArray errorMemberJsonArray = getJsonArray(errorMemberArrayJson);
                ZIMGroupFullInfo groupInfo = new ZIMGroupFullInfo();
                ArrayList<ZIMGroupMemberInfo> userList = new ArrayList<>();
                ArrayList<ZIMErrorUserInfo> errorUserList = new ArrayList<>();
                ZIMError error = new ZIMError();
                // The error code and message are set first, so the caller still receives the
                // native error even when a later JSON step throws. Any parse failure is swallowed,
                // and the callback gets the defaults created above: an empty ZIMGroupFullInfo and
                // empty lists. A list parsed before the failure keeps its parsed value, while
                // later ones stay empty.
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    groupInfo = getZIMGroupFullInfoFromJson(groupFullInfoJsonObject);
                    userList = getZIMGroupMemberInfoListFromJson(groupMemberInfoJsonArray);
                    errorUserList = getZIMErrorUserInfoListFromJson(errorMemberJsonArray);
                } catch (Exception e) {
                } finally {
                    // The callback is removed only after it has been invoked, so each callbackID
                    // is delivered once. The entry is left in place when the instance or callback
                    // lookup returned early.
                    callback.onGroupCreated(groupInfo, userList, errorUserList, error);
                    zim.groupCreatedCallbacks.remove(callbackID);
                }
            }
        });
    }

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
                    // A parse failure leaves groupFullInfo as a blank ZIMGroupFullInfo, never
                    // null.
                    groupFullInfo = getZIMGroupFullInfoFromJson(groupFullInfoJsonObject);
                } catch (Exception e) {
                } finally {
                    callback.onGroupJoined(groupFullInfo, error);
                    zim.groupJoinedCallbacks.remove(callbackID);
                }
            }
        });
    }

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
                // There is no JSON here, so no try block is used. The error is built and delivered
                // directly, and the entry is removed afterwards.
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(errorMessage);
                callback.onGroupLeft(groupID, error);
                zim.groupLeftCallbacks.remove(callbackID);
            }
        });
    }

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

    @SuppressWarnings("unused")
    public static void onGroupAvatarUpdatedEvent(long ptr, String avatarUrl, String operatedInfoJson, String groupID) {
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ZIMImpl zim = ZIMImpl.getInstance(ptr);
                if (zim == null) {
                    return;
                }

                // The handler is read into a local once, so the null check and the later call see
                // the same object.
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) {
                    return;
                }

                ZIMGroupOperatedInfo operatedInfo = new ZIMGroupOperatedInfo();
                // Only JSONException is caught here. The handler is still called from finally with
                // a default ZIMGroupOperatedInfo when parsing fails, and any other exception
                // propagates after that call.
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
                // The member list is parsed before operatedInfo. If the list fails, operatedInfo
                // stays at its default even when its own JSON is valid, and both defaults still
                // reach the handler from finally.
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
                    // kickedoutUserIDList is handed to the callback as received, with no copy made
                    // here.
                    callback.onGroupMemberKicked(groupID, kickedoutUserIDList, errorUserList, error);
                    zim.groupMemberKickedoutCallbacks.remove(callbackID);
                }

            }
        });
    }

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
                    // A parse failure leaves memberInfo as a blank ZIMGroupMemberInfo, never null.
                    memberInfo = getZIMGroupMemberInfoFromJson(groupMemberInfoJsonObject);
                } catch (Exception e) {
                } finally {
                    callback.onGroupMemberInfoQueried(groupID, memberInfo, error);
                    zim.groupMemberInfoQueriedCallbacks.remove(callbackID);
                }
                
            }
        });
    }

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
                    // A parse failure leaves groupInfoList as the empty list, so the callback
                    // still fires along with the native error.
                    groupInfoList = getZIMGroupInfoListFromJson(groupInfoListJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupListQueried(groupInfoList, error);
                    zim.groupListQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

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
                    // nextFlag is passed through unchanged for the caller to request the next
                    // page; it is not interpreted here.
                    callback.onGroupMemberListQueried(groupID, memberList, nextFlag, error);
                    zim.groupMemberListQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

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
                // The base info is built here from separate native arguments; only the attributes
                // come as JSON. Because the attributes are parsed last, a bad attributes string
                // leaves every other field filled and groupAttributes unset.
                try {
                    error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                    error.setMessage(errorMessage);
                    groupFullInfo.baseInfo = new ZIMGroupInfo();
                    groupFullInfo.baseInfo.groupID = groupID;
                    groupFullInfo.baseInfo.groupName = groupName;
                    groupFullInfo.baseInfo.groupAvatarUrl = groupAvatarUrl;
                    groupFullInfo.groupNotice = groupNotice;
                    // The native int is mapped through getZIMGroupMessageNotificationStatus. What
                    // it returns for an unknown value is decided there, not in this method.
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

                    // The set and delete payloads are separate JSON arrays. Both must parse before
                    // any update entry is built.
                    HashMap<String, String> groupAttributeSetValue = getZIMAttributesFromJson(getJsonArray(groupAttributesSetJson));
                    HashMap<String, String> groupAttributeDeleteValue = getZIMAttributesFromJson(getJsonArray(groupAttributesDeleteJson));

                    ZIMGroupAttributesUpdateInfo setInfo = new ZIMGroupAttributesUpdateInfo();
                    // setInfo carries action code 0 and deleteInfo carries action code 1.
                    // Consumers tell the two maps apart only by this code, so the mapping must
                    // stay in step with ZIMGroupAttributesUpdateAction.
                    setInfo.action = ZIMGroupAttributesUpdateAction.getZIMGroupAttributesUpdateAction(0);
                    setInfo.groupAttributes = groupAttributeSetValue;
                    ZIMGroupAttributesUpdateInfo deleteInfo = new ZIMGroupAttributesUpdateInfo();
                    deleteInfo.action = ZIMGroupAttributesUpdateAction.getZIMGroupAttributesUpdateAction(1);
                    deleteInfo.groupAttributes = groupAttributeDeleteValue;

                    // The list holds zero, one or two entries, and the set entry always comes
                    // before the delete entry. An empty map is left out rather than sent as an
                    // empty entry. For example, two keys set and none deleted gives a one-entry
                    // list with action code 0.
                    updateInfos = new ArrayList<>();
                    if (setInfo.groupAttributes.size() > 0) {
                        updateInfos.add(setInfo);
                    }
                    if (deleteInfo.groupAttributes.size() > 0) {
                        updateInfos.add(deleteInfo);
                    }
                } catch (JSONException e) {
                    return;
                } finally {
                    // This finally runs even after the catch's return, so the handler always gets
                    // an update. When parsing fails, updateInfos is still the empty list from
                    // before the try, because the reassignment and adds come only after both
                    // attribute maps are built. The handler then sees zero entries with whatever
                    // operatedInfo was parsed before the failure. Exceptions other than
                    // JSONException still propagate, but only after this call.
                    eventHandler.onGroupAttributesUpdated(zim, updateInfos, operatedInfo, groupID);
                }
            }
        });
    }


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
                    // Attributes arrive as a JSON array and are collapsed into a map. On a parse
                    // failure the callback receives the empty map created above, together with the
                    // native error.
                    attributes = getZIMAttributesFromJson(groupAttributesJsonArray);
                } catch (Exception e) {
                } finally {
                    callback.onGroupAttributesQueried(groupID, attributes, error);
                    zim.groupAttributesQueriedCallbacks.remove(callbackID);
                }
            }
        });
    }

}
