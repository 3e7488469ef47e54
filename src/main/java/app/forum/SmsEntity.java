package app.forum;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsEntity {

    private int id;
    private String uuid;
    private String receiverName;
    private String content;
    private String senderName;
    private long sendTime;
    private String body;
    private boolean sended;

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getBody() {
        return body;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Send time in seconds. */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isSended() {
        return sended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    /** The stored form of a favourite (SmsPreferences). */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("uuid", uuid);
            json.put("receiverName", receiverName);
            json.put("content", content);
            json.put("senderName", senderName);
            json.put("sendTime", sendTime);
            json.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fills this entity from a stored favourite and returns it, or null when the text is not JSON.
     * A favourite saved from a Post has only content and id; its content then serves as the body.
     */
    public SmsEntity fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            id = json.optInt("id");
            uuid = json.optString("uuid");
            receiverName = json.optString("receiverName");
            content = json.optString("content");
            senderName = json.optString("senderName");
            sendTime = json.optLong("sendTime");
            body = json.optString("body", content);
            return this;
        } catch (JSONException e) {
            return null;
        }
    }
}
