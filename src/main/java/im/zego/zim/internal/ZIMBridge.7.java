package im.zego.zim.internal;

import android.content.Context;
import im.zego.zim.callback.ZIMEventHandler;
import im.zego.zim.callback.ZIMRoomMembersAttributesOperatedCallback;
import im.zego.zim.callback.ZIMRoomMembersAttributesQueriedCallback;
import im.zego.zim.callback.ZIMRoomOnlineMemberCountQueriedCallback;
import im.zego.zim.callback.ZIMTokenRenewedCallback;
import im.zego.zim.callback.ZIMUserAvatarUrlUpdatedCallback;
import im.zego.zim.callback.ZIMUserExtendedDataUpdatedCallback;
import im.zego.zim.callback.ZIMUserNameUpdatedCallback;
import im.zego.zim.callback.ZIMUsersInfoQueriedCallback;
import im.zego.zim.entity.ZIMError;
import im.zego.zim.entity.ZIMErrorUserInfo;
import im.zego.zim.entity.ZIMMediaMessage;
import im.zego.zim.entity.ZIMMessage;
import im.zego.zim.entity.ZIMPushConfig;
import im.zego.zim.entity.ZIMRoomMemberAttributesInfo;
import im.zego.zim.entity.ZIMRoomMemberAttributesOperatedInfo;
import im.zego.zim.entity.ZIMUserFullInfo;
import im.zego.zim.entity.ZIMUserInfo;
import im.zego.zim.enums.ZIMErrorCode;
import im.zego.zim.enums.ZIMRoomEvent;
import im.zego.zim.enums.ZIMRoomState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZIMBridge {
    /**
     * 成员变更
     * 房间成员加入
     *
     * @param usersJson 成员数组
     * @param roomID       房间ID
     */
    public static void onRoomMemberJoined(long handle, String usersJson, String roomID) {
        // Native code calls in on its own thread; posting to uiHandler makes every handler below
        // run on that handler's thread, in the order posted, and never inside the native call.
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                // The handle is resolved only when the task runs, so an instance gone by then
                // yields null and the event is dropped without notice.
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                // With no event handler set, the payload is not parsed at all.
                if (eventHandler == null) return;

                JSONArray jsonArray = getJsonArray(usersJson);
                // Starting with an empty list means a parse failure hands the handler an empty
                // list, never null; the assignment below never completes when parsing throws, so
                // no partial list is kept.
                ArrayList<ZIMUserInfo> memberUserList = new ArrayList<>();
                try {
                    // The handler is called from finally, so it fires whether parsing succeeded or
                    // threw JSONException.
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
                    // As with joined members, the handler still fires in finally, getting an empty
                    // list if the JSON cannot be read.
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
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMRoomMembersAttributesOperatedCallback callback = zim.roomMembersAttributesOperatedCallbacks.get(callbackID);


                // The code and message are set before any parsing, so the callback still gets the
                // native error code even when the JSON cannot be read.
                ZIMError error = new ZIMError();
                // These lists stay null, not empty, when parsing fails, and a failure in infos
                // leaves errInfo unparsed and null as well, so the callback must accept null
                // lists.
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
                        // Because this sits in finally, the callback fires exactly once, both
                        // after a clean parse and after a JSONException.
                        callback.onRoomMembersAttributesOperated(roomID,successInfo,errInfo,error);
                    }
                }
                // Each callback ID is used once: the entry is removed whether or not a callback
                // was found, so a second result for the same ID finds nothing and is dropped.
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
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMRoomMembersAttributesQueriedCallback callback = zim.roomMembersAttributesQueriedCallbacks.get(callbackID);

                // Stays null if parsing throws, while the error still carries the native code and
                // message.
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
                // The ID is consumed here even when no callback was registered for it.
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
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMRoomOnlineMemberCountQueriedCallback callback = zim.onlineCountQueriedCallbacks.get(callbackID);
                // An unknown ID returns early, so removal below only happens for an entry that was
                // actually found.
                if (callback == null) return;

                ZIMError error = new ZIMError();
                error.setCode(ZIMErrorCode.getZIMErrorCode(errorCode));
                error.setMessage(message);
                callback.onRoomOnlineMemberCountQueried(roomID,count,error);
                // Removal comes only after the callback returns normally.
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
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) return;

                // The raw ints from native code are mapped to enums here, so the handler never
                // sees the numbers.
                ZIMRoomState zimRoomState = ZIMRoomState.getZIMRoomState(state);
                ZIMRoomEvent zimRoomEvent = ZIMRoomEvent.getZIMRoomEvent(event);
                // The room data arrives as a JSON string and reaches the handler only as a
                // JSONObject.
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
                // The ID is removed even when no callback was registered, so each renewal result
                // is delivered at most once.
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
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMEventHandler eventHandler = zim.eventHandler;
                if (eventHandler == null) return;
                // The value is passed through unchanged and counts seconds until the token
                // expires.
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
                // Same one-shot rule as token renewal: the entry goes whether or not a callback
                // was found.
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
                // The entry is removed whether or not a callback was found, so a repeated result
                // for this ID is ignored.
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
                // Removing unconditionally keeps the map from holding IDs whose result has already
                // arrived.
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
        ZIMImpl.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 获取当前对象实例
                ZIMImpl zim = ZIMImpl.getInstance(handle);
                if (zim == null) return;

                // 获取事件回调对象
                ZIMUsersInfoQueriedCallback callback = zim.usersInfoQueriedCallbacks.get(callbackID);
                // An unknown ID returns here and nothing is parsed; the map is only touched when a
                // callback exists.
                if (callback == null) return;
                // getJsonArray is called outside the try, so it throws no checked JSONException;
                // only the list conversion below can fail that way.
                JSONArray userListJsonArray = getJsonArray(userList);
                JSONArray errorUserListJsonArray = getJsonArray(errorUserList);
                ZIMError error = new ZIMError();
                // Both lists start empty, so a failed parse yields empty lists; if the user list
                // fails, the error user list is never parsed and stays empty too.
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
                    // Removal sits in finally after the callback, so the ID is consumed whether or
                    // not parsing succeeded.
                    zim.usersInfoQueriedCallbacks.remove(callbackID);
                }


            }
        });
    }

    // 通过反射设置对象自身类中声明的字段，失败时忽略
    private static void setCurrentPrivateParam(Object target, String fieldName, Object value) {
        try {
            // getDeclaredField sees only fields declared on the exact runtime class, not inherited
            // ones; that is why separate helpers exist for one and two levels up.
            Field declaredField = target.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // Field.set unwraps a boxed value for a primitive field, e.g. an Integer 5 into an int
            // field; a type that does not fit throws IllegalArgumentException, which the catch
            // absorbs, leaving the field unchanged.
            declaredField.set(target, value);
        } catch (Exception e) {
            new StringBuilder().append("[setCurrentPrivateParam] ").append(e.getMessage());
        }
    }

    // 通过反射设置父类中声明的字段，失败时忽略
    private static void setPrivateParam(Object target, String fieldName, Object value) {
        try {
            // Looks exactly one level up; a field declared on the runtime class itself or further
            // up is not found, and the NoSuchFieldException is swallowed.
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
        try {
            // A null target, or one whose class is Object itself, ends in a NullPointerException
            // that the catch absorbs; the null check only covers the second step up.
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
     * Overloads are chosen at compile time: an int argument lands here, an Integer lands in the
     * Object overload. setInt also widens into long, float or double fields, but a byte, short,
     * char, boolean or wrapper field throws and is left unchanged.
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
     * setLong widens into float or double fields; an int field rejects the long and the failure is
     * swallowed.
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
        // A null declaringClass does nothing. The target must be an instance of declaringClass,
        // otherwise set throws and the failure is swallowed.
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

    public static native long getInstance();

    public static native void destroy(long index);

    public static native String getVersion();

    public static native void logout(long index);

    public static native void setLogConfig(String logPath, long logSize);

    public static native void setCacheConfig(String dataPath);

    public static native void setAdvancedConfig(String key, String value);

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

    public static native int queryHistoryMessage(long index,String conversationID, int conversationType, int count, boolean isForward, long nextMessageID, long nextMessageTimestamp, long nextMessageLocalID, long nextMessagePriority, int priority, String messageTypeList);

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

    public static native int queryRoomMemberAttributesList(long index,String nextFlag, String nextUserID, int timeout);

    public static native int queryRoomMembersAttributes(long index,List<String> userIDList, int timeout, String roomID);
}
