// Stand-in for the NetEase NIM SDK's NIMClient: the entry point. It runs no network service: its
// services keep the session's messages, recent contacts and login state in memory (LocalMsgService,
// LocalAuthService ...), answer on the main thread and call the registered observers.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationEnabled;

    private static final LocalAuthService AUTH = new LocalAuthService();
    private static final LocalMsgService MSG = new LocalMsgService();
    private static final LocalFriendService FRIEND = new LocalFriendService();
    private static final LocalUserService USER = new LocalUserService();
    private static final LocalMixPushService MIX_PUSH = new LocalMixPushService();

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context == null ? null : context.getApplicationContext();
        NIMClient.options = options;
        if (info != null) {
            AUTH.login(info);
        }
    }

    public static void initSDK() {
        // Nothing to start: the services above are ready once the class is loaded.
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            return (T) AUTH;
        }
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return (T) MSG;
        }
        if (clazz == FriendService.class) {
            return (T) FRIEND;
        }
        if (clazz == UserService.class) {
            return (T) USER;
        }
        if (clazz == MixPushService.class) {
            return (T) MIX_PUSH;
        }
        throw new IllegalArgumentException("no NIM service " + clazz);
    }

    public static StatusCode getStatus() {
        return AUTH.status;
    }

    /** The account of the current login, null when logged out. */
    public static String getCurrentAccount() {
        return AUTH.status == StatusCode.LOGINED && AUTH.loginInfo != null ? AUTH.loginInfo.getAccount() : null;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}
