package channel;

public class ChannelInfo {

    private String channelId;
    private String value;

    public String getChannelId() {
        return channelId;
    }

    public String getValue() {
        return value;
    }
}
