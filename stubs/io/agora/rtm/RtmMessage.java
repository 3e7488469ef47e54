// Stand-in for the Agora RTM SDK's RtmMessage: a text message (made by RtmClient.createMessage).
package io.agora.rtm;

public abstract class RtmMessage {
    public abstract String getText();

    public abstract void setText(String text);

    public abstract boolean isOfflineMessage();

    public abstract long getServerReceivedTs();
}
