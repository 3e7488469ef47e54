/*
 * Holds the parsed fields of a custom chat message as the messaging SDK's attachment type.
 * CustomAttachParser fills it through the setters, and the recent-contact list reads msg and color
 * as the digest text and color. Optional nested data lives in the static classes ChatDate,
 * WordData and FreeChat, which stay null unless their JSON block was present. Serialising returns
 * the stored raw JSON string unchanged, so changes made through setters are not reflected in
 * toJson.
 */
package com.telvito.birthdayplus.adapter;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

public class CustomAttachment implements MsgAttachment {

    public ChatDate getChat_data() {
        return chat_data;
    }

    public void setChat_data(ChatDate chat_data) {
        this.chat_data = chat_data;
    }

    /**
     * Call details from the "chat_data" block: price, free_time and time as integers, plus an
     * optional list of content strings that stays null when the JSON has none.
     */
    public static class ChatDate {
        private int price;
        private int free_time;
        private int time;
        private ArrayList<String> content;

        public int getFree_time() {
            return free_time;
        }

        public int getTime() {
            return time;
        }

        public void setFree_time(int free_time) {
            this.free_time = free_time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getPrice() {
            return price;
        }

        public ArrayList<String> getContent() {
            return content;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setContent(ArrayList<String> content) {
            this.content = content;
        }
    }
    /**
     * Data from the "word_data" block. The parser sets pack_id, content, title and unique_key
     * together, and sets the object only if all three strings are present.
     */
    public static class WordData {
        private String title;
        private int pack_id;
        private String unique_key;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public int getPack_id() {
            return pack_id;
        }

        public String getUnique_key() {
            return unique_key;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPack_id(int pack_id) {
            this.pack_id = pack_id;
        }

        public void setUnique_key(String unique_key) {
            this.unique_key = unique_key;
        }

        private String content;


    }

    private ChatDate chat_data;
    private WordData word_data;
    /**
     * Stays null until the parser runs; after parsing it may hold a fixed type label instead of
     * the JSON "msg" value.
     */
    private String msg;
    private String color;
    private String innerMsg;
    private String innerColor;
    private String type = "";
    private int uid;
    private double width;
    private double height;
    /**
     * The raw JSON text this object was parsed from, returned as-is by toJson.
     */
    private String content = "";
    private String src = "";

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private String uri = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title = "";

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * -1 means the JSON had no expire_time key, because the parser sets it only when the key
     * exists.
     */
    private int expire_time = -1;

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    /**
     * -1 means no create_time was present; otherwise it holds the value the parser also compares
     * against latestCreateTime.
     */
    private int create_time = -1;

    public FreeChat getFree_chat() {
        return free_chat;
    }

    public void setFree_chat(FreeChat free_chat) {
        this.free_chat = free_chat;
    }

    /**
     * Null unless the type was "free_chat" and the block held at least one non-empty field.
     */
    private FreeChat free_chat;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The parser sets this only for type "ask_word"; every other type keeps 0.
     */
    private int status = 0;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getInnerMsg() {
        return innerMsg;
    }

    public void setInnerMsg(String innerMsg) {
        this.innerMsg = innerMsg;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(String innerColor) {
        this.innerColor = innerColor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String c) {
        this.content = c;
    }

    public String getType() {
        return this.type;
    }

    public int getUid() {
        return uid;
    }

    public String getSrc() {
        return src;
    }

    public WordData getWord_data() {
        return word_data;
    }

    public void setWord_data(WordData word_data) {
        this.word_data = word_data;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
    /**
     * The flag is ignored: the same stored raw JSON is returned every time.
     */
    @Override
    public String toJson(boolean b) {
        return content;
    }
    /**
     * Trimmed free-chat texts. Each field is null when its JSON value was missing, empty, "null"
     * or "undefined".
     */
    public static class FreeChat{
        private String msg;
        private String title;
        private String buttonName;

        public String getMsg() {
            return msg;
        }

        public String getTitle() {
            return title;
        }

        public String getButtonName() {
            return buttonName;
        }

        public String getButtonUri() {
            return buttonUri;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public void setButtonUri(String buttonUri) {
            this.buttonUri = buttonUri;
        }

        private String buttonUri;
    }
}
