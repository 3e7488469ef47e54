package app.forum;

public class SmsEntity {

    private int id;
    private String uuid;
    private String receiverName;
    private String content;
    private String senderName;
    private long sendTime;
    private String body;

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
}
