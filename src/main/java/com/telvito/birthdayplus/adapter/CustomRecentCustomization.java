/*
 * Replaces the recent-contact digest text and color for custom-type messages with the parsed
 * attachment's msg and color, falling back to the default digest otherwise.
 */
package com.telvito.birthdayplus.adapter;

import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CustomRecentCustomization extends DefaultRecentCustomization {
    @Override
    public String getDefaultDigest(RecentContact recent) {
        String content = super.getDefaultDigest(recent);
        // The cast requires every custom attachment to be a CustomAttachment; a null msg or color
        // is returned as-is.
        if (recent.getMsgType() == MsgTypeEnum.custom && recent.getAttachment() != null) {
            content = ((CustomAttachment) recent.getAttachment()).getMsg();
        }

        return content;
    }

    @Override
    public String getDefaultDigestColor(RecentContact recent) {
        String content = super.getDefaultDigestColor(recent);
        if (recent.getMsgType() == MsgTypeEnum.custom && recent.getAttachment() != null) {
            content = ((CustomAttachment) recent.getAttachment()).getColor();
        }
        return content;
    }
}
