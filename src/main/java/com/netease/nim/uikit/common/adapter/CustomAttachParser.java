/*
 * Builds a CustomAttachment from the raw JSON text of a custom message by copying a fixed set of
 * keys onto it; a missing key leaves that field at its org.json default rather than failing.
 */
package com.netease.nim.uikit.common.adapter;

import com.telvito.birthdayplus.adapter.CustomAttachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 自定义消息解析器<br>
 * 将消息内容解析为 CustomAttachment<br>
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
public MsgAttachment parse(String json) {
        CustomAttachment attachment = new CustomAttachment();
        // The raw text is stored before parsing, so the attachment still carries it when the JSON
        // is malformed and the catch block skips every setter below.
        attachment.setContent(json);
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            attachment.setMsg(obj.optString("msg"));
            attachment.setColor(obj.optString("color"));
            attachment.setInnerMsg(obj.optString("inner_msg"));
            attachment.setInnerColor(obj.optString("inner_color"));
            attachment.setType(obj.optString("type"));
            // optInt yields 0 for an absent uid, and optDouble yields NaN for an absent width or
            // height.
            attachment.setUid(obj.optInt("uid"));
            attachment.setSrc(obj.optString("src"));
            attachment.setWidth(obj.optDouble("width"));
            attachment.setHeight(obj.optDouble("height"));
            attachment.setUri(obj.optString("uri"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

}
