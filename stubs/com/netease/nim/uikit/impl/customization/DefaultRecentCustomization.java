// Stand-in for the NetEase NIM UIKit's DefaultRecentCustomization: the digest line of a recent
// contact, by the type of its last message.
package com.netease.nim.uikit.impl.customization;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class DefaultRecentCustomization {
    public String getDefaultDigest(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        if (type == null) {
            return recent.getContent();
        }
        switch (type) {
            case image:
                return "[图片]";
            case audio:
                return "[语音消息]";
            case video:
                return "[视频]";
            case file:
                return "[文件]";
            case custom:
                return "[自定义消息]";
            default:
                return recent.getContent();
        }
    }

    /** The digest's colour as "#RRGGBB"; null keeps the list's own colour. */
    public String getDefaultDigestColor(RecentContact recent) {
        return null;
    }
}
