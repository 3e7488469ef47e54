// Stand-in for the NetEase NIM UIKit's NimUIKit: the kit's facade. It records the registrations the
// app makes (view holders, headers, user agent, uri handler, session listener, account) in
// NimUIKitImpl, where the stand-in message screens read them.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

public final class NimUIKit {
    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    /** Sets the kit's context (the app calls it before init). */
    public static void setContent(Context context) {
        NimUIKitImpl.setContext(context);
    }

    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        NimUIKitImpl.setEarPhoneModeEnable(enable);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerTipMsgViewHolder(viewHolder);
    }

    public static void registerConnectionHeader(Map<String, String> headers) {
        NimUIKitImpl.registerConnectionHeader(headers);
    }

    public static void registrUa(String ua) {
        NimUIKitImpl.registerUa(ua);
    }

    public static void registHandUriUtils(Class<?> handUriUtils) {
        NimUIKitImpl.registerHandUriUtils(handUriUtils);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return NimUIKitImpl.getUserInfoProvider();
    }
}
