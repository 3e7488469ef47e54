// Stand-in for the Agora RTM SDK's RtmChannel: a channel this client alone is in once joined
// (member count 1). Messages sent to it reach nobody else. Error codes are the SDK's (6 already
// joined, 5 not in channel, 102 not logged in, 1 failure).
package io.agora.rtm;

public class RtmChannel {
    private static final int ERR_FAILURE = 1;
    private static final int ERR_NOT_IN_CHANNEL = 5;
    private static final int ERR_ALREADY_JOINED = 6;

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private boolean joined;
    private boolean released;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, RtmClient.ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (released) {
            RtmClient.fail(callback, ERR_FAILURE, "channel released");
            return;
        }
        if (joined) {
            RtmClient.fail(callback, ERR_ALREADY_JOINED, "already joined");
            return;
        }
        joined = true;
        RtmClient.succeed(callback, null);
        if (listener != null) {
            RtmClient.post(() -> listener.onMemberCountUpdated(1));
        }
    }

    public void leave(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, RtmClient.ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (!joined) {
            RtmClient.fail(callback, ERR_NOT_IN_CHANNEL, "not in channel");
            return;
        }
        joined = false;
        RtmClient.succeed(callback, null);
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            RtmClient.fail(callback, RtmClient.ERR_USER_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (!joined || message == null) {
            RtmClient.fail(callback, ERR_FAILURE, "not in channel");
            return;
        }
        RtmClient.succeed(callback, null);
    }

    public void release() {
        joined = false;
        released = true;
    }
}
