// Stand-in for the NetEase NIM UIKit's NimUIKitImpl: holds what the app registers with the kit.
// Uris from message cards are opened by the registered handler class's static
// openUriWithParams(Context, String uri, String src), the app's uri router.
package com.netease.nim.uikit.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options;
    private static String account;
    private static boolean earPhoneModeEnable;
    private static SessionEventListener sessionListener;
    private static DefaultRecentCustomization recentCustomization = new DefaultRecentCustomization();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new LinkedHashMap<>();
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;
    private static Map<String, String> connectionHeaders = Collections.emptyMap();
    private static String userAgent;
    private static Class<?> handUriUtils;

    private static final IUserInfoProvider USER_INFO_PROVIDER =
            account -> NIMClient.getService(UserService.class).getUserInfo(account);

    private NimUIKitImpl() {
    }

    public static void init(Context context, UIKitOptions options) {
        setContext(context);
        NimUIKitImpl.options = options != null ? options : new UIKitOptions();
        ScreenUtil.init(NimUIKitImpl.context);
    }

    public static void setContext(Context context) {
        NimUIKitImpl.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgViewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class (or a superclass of it), null if none. */
    public static Class<? extends MsgViewHolderBase> getMsgViewHolder(MsgAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> entry : msgViewHolders.entrySet()) {
            if (entry.getKey().isInstance(attachment)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipMsgViewHolder;
    }

    public static void registerConnectionHeader(Map<String, String> headers) {
        connectionHeaders = headers == null ? Collections.emptyMap() : headers;
    }

    public static Map<String, String> getConnectionHeaders() {
        return connectionHeaders;
    }

    public static void registerUa(String ua) {
        userAgent = ua;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void registerHandUriUtils(Class<?> utils) {
        handUriUtils = utils;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setRecentCustomization(DefaultRecentCustomization customization) {
        recentCustomization = customization != null ? customization : new DefaultRecentCustomization();
    }

    public static DefaultRecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return USER_INFO_PROVIDER;
    }

    public static void handUriWithSrc(Context context, String uri, String src) {
        if (context == null || TextUtils.isEmpty(uri) || handUriUtils == null) {
            return;
        }
        try {
            Method method = handUriUtils.getMethod("openUriWithParams", Context.class, String.class, String.class);
            method.invoke(null, context, uri, src);
        } catch (ReflectiveOperationException e) {
            Log.w("NimUIKitImpl", "cannot open " + uri, e);
        }
    }
}
