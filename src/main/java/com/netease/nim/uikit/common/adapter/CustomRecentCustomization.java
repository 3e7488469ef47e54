/*
 * Changes the recent-contacts digest so that custom messages show the text and colour carried in
 * their attachment instead of the default digest.
 */
package com.netease.nim.uikit.common.adapter;

import com.telvito.birthdayplus.adapter.CustomAttachment;

import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CustomRecentCustomization extends DefaultRecentCustomization {
    @Override
     public String getDefaultDigest(RecentContact recent) {
        String defaultDigest = super.getDefaultDigest(recent);
        // Only custom-type messages with an attachment are overridden, and the attachment is cast
        // to CustomAttachment. An absent "msg" key reaches here as an empty string from the
        // parser.
        if(recent.getMsgType()==MsgTypeEnum.custom && recent.getAttachment()!=null){
            defaultDigest = ((CustomAttachment)recent.getAttachment()).getMsg();
        }
        return defaultDigest;
    }


    @Override
     public String getDefaultDigestColor(RecentContact recent) {
        String color = super.getDefaultDigestColor(recent);
        if(recent.getMsgType()==MsgTypeEnum.custom && recent.getAttachment()!=null){
            // The colour uses the same test as the digest, so a message's text and colour always
            // come from the same source.
            color = ((CustomAttachment)recent.getAttachment()).getColor();
        }
        return color;
    }


}
