package channel;

public class ChannelInfo {

    private String channelId;
    private String value;

    public ChannelInfo(String channelId, String value) {
        this.channelId = channelId;
        this.value = value;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getValue() {
        return value;
    }
}
