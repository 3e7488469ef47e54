/*
 * Turns the raw JSON string of a custom chat message into a CustomAttachment. It copies display
 * fields and media fields, then replaces the summary text with a fixed bracketed label chosen by
 * the "type" field. It also builds the optional FreeChat, ChatDate and WordData sub-objects. As a
 * side effect it raises the application-wide latestCreateTime whenever a message's create_time is
 * newer. Parsing errors are printed and swallowed, so a caller always gets an attachment back,
 * even if only some fields are filled.
 */
package com.telvito.birthdayplus.adapter;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.telvito.birthdayplus.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Returns null when the object is null, the key is missing, or the value is JSON null, empty,
     * or the text "null" or "undefined" in any case. Otherwise it returns the trimmed value, so a
     * whitespace-only value comes back as "". Any exception also yields null.
     */
    private String optSafeString(JSONObject obj, String key) {
        try {
            if (obj == null || !obj.has(key) || obj.isNull(key)) {
                return null;
            }
            String value = obj.optString(key);
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)
                    || "undefined".equalsIgnoreCase(value)) {
                return null;
            }
            return value.trim();
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Builds a FreeChat from the nested object using optSafeString, so every field is either null
     * or trimmed text. The button name and uri are read only when a "button" object is present.
     */
    private CustomAttachment.FreeChat parseFreeChat(JSONObject freeChatObj) {
        if (freeChatObj == null) {
            return null;
        }
        try {
            CustomAttachment.FreeChat free_chat = new CustomAttachment.FreeChat();
            free_chat.setTitle(optSafeString(freeChatObj, "title"));
            free_chat.setMsg(optSafeString(freeChatObj, "msg"));

            JSONObject buttonObj = freeChatObj.optJSONObject("button");
            if (buttonObj != null) {
                free_chat.setButtonName(optSafeString(buttonObj, "name"));
                free_chat.setButtonUri(optSafeString(buttonObj, "uri"));
            }

            // A block with no usable title, msg or button is treated as absent, so the caller
            // falls back to its own summary text.
            if (TextUtils.isEmpty(free_chat.getTitle())
                    && TextUtils.isEmpty(free_chat.getMsg())
                    && TextUtils.isEmpty(free_chat.getButtonName())
                    && TextUtils.isEmpty(free_chat.getButtonUri())) {
                return null;
            }
            return free_chat;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fields are applied in a fixed order, and a later type check overwrites the msg set by an
     * earlier one. If a step throws, the fields set before it are kept.
     */
    @Override
    public MsgAttachment parse(String s) {
        CustomAttachment resultAttachment = new CustomAttachment();
        // The raw string is stored before any parsing, so toJson still returns the original
        // payload when the JSON is malformed.
        resultAttachment.setContent(s);
        try {
            JSONObject attachmentObj = new JSONObject(s);
            resultAttachment.setMsg(attachmentObj.optString("msg"));
            resultAttachment.setColor(attachmentObj.optString("color"));
            resultAttachment.setInnerMsg(attachmentObj.optString("inner_msg"));
            resultAttachment.setInnerColor(attachmentObj.optString("inner_color"));
            resultAttachment.setType(attachmentObj.optString("type"));
            if ("image".equals(resultAttachment.getType())) {
                resultAttachment.setMsg("[图片]");
            }
            resultAttachment.setUid(attachmentObj.optInt("uid"));
            resultAttachment.setSrc(attachmentObj.optString("src"));
            // optDouble gives NaN, not 0, when width or height is missing.
            resultAttachment.setWidth(attachmentObj.optDouble("width"));
            resultAttachment.setHeight(attachmentObj.optDouble("height"));
            resultAttachment.setUri(attachmentObj.optString("uri"));
            // The "chat" label is applied only when expire_time is present; a "chat" message
            // without it keeps its plain msg.
            if (attachmentObj.has("expire_time")) {
                resultAttachment.setExpire_time(attachmentObj.optInt("expire_time"));
                if ("chat".equals(resultAttachment.getType())) {
                    resultAttachment.setMsg("[免费连麦邀请]");
                }
            }
            if ("invite_chat".equals(resultAttachment.getType())) {
                resultAttachment.setMsg("[通话邀请]");
            }
            if ("ask_word".equals(resultAttachment.getType())) {
                resultAttachment.setMsg("[付费私聊邀请]");
                resultAttachment.setStatus(attachmentObj.optInt("status"));
            }
            // Example: {"type":"free_chat","msg":"","free_chat":{"title":" Hi "}} gives msg "Hi".
            // With no usable title and an empty msg, the fixed free-chat label is used instead.
            if ("free_chat".equals(resultAttachment.getType())) {
                CustomAttachment.FreeChat freeChat = parseFreeChat(attachmentObj.optJSONObject("free_chat"));
                resultAttachment.setFree_chat(freeChat);
                if (freeChat != null && !TextUtils.isEmpty(freeChat.getTitle())) {
                    resultAttachment.setMsg(freeChat.getTitle());
                } else if (TextUtils.isEmpty(resultAttachment.getMsg())) {
                    resultAttachment.setMsg("[免费连麦]");
                }
            }
            if (attachmentObj.has("create_time")) {
                resultAttachment.setCreate_time(attachmentObj.optInt("create_time"));
                // Keeps the application field at the largest create_time seen so far. For example,
                // with latestCreateTime at 100, a message with 150 raises it to 150, and a message
                // with 90 leaves it unchanged.
                if (attachmentObj.getInt("create_time") > MyApplication.getInstance().latestCreateTime) {
                    MyApplication.getInstance().latestCreateTime = attachmentObj.getInt("create_time");
                }
            }
            if (attachmentObj.has("title")) {
                resultAttachment.setTitle(attachmentObj.optString("title"));
            }
            if (attachmentObj.has("chat_data")) {
                JSONObject chat_data = attachmentObj.optJSONObject("chat_data");
                CustomAttachment.ChatDate chatDate = new CustomAttachment.ChatDate();
                chatDate.setPrice(chat_data.optInt("price"));
                chatDate.setFree_time(chat_data.optInt("free_time"));
                chatDate.setTime(chat_data.optInt("time"));
                // content stays null when the key is absent; each array entry is read with
                // optString.
                if (chat_data.has("content")) {
                    JSONArray contentArray = chat_data.optJSONArray("content");
                    ArrayList<String> contentList = new ArrayList<>();
                    for (int i = 0; i < contentArray.length(); i++) {
                        contentList.add(contentArray.optString(i));
                    }
                    chatDate.setContent(contentList);
                }
                resultAttachment.setChat_data(chatDate);
            }
            if (attachmentObj.has("word_data")) {
                JSONObject word_data = attachmentObj.optJSONObject("word_data");
                CustomAttachment.WordData wordData = new CustomAttachment.WordData();
                wordData.setPack_id(word_data.optInt("pack_id"));
                // getString throws when a key is missing, which leaves word_data unset on the
                // result.
                wordData.setContent(word_data.getString("content"));
                wordData.setTitle(word_data.getString("title"));
                wordData.setUnique_key(word_data.getString("unique_key"));
                resultAttachment.setWord_data(wordData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultAttachment;
    }
}
