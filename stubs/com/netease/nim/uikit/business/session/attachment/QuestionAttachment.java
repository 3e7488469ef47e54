// Stand-in for the NIM UIKit (as customised by the app) QuestionAttachment: a custom message that
// shares a question as an image card.
package com.netease.nim.uikit.business.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAttachment implements MsgAttachment {
    private String type;
    private AttachmentInfo attachmentInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AttachmentInfo getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(AttachmentInfo attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            if (attachmentInfo != null) {
                json.put("src", attachmentInfo.src);
                json.put("uri", attachmentInfo.uri);
                json.put("width", attachmentInfo.width);
                json.put("height", attachmentInfo.height);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
