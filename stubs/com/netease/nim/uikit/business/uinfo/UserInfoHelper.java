// Stand-in for the NetEase NIM UIKit's UserInfoHelper: the name a session is titled with.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    /** The user's name when known, else the account itself. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        UserInfo info = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return account;
    }
}
