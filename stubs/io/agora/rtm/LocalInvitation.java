// Stand-in for the Agora RTM SDK's LocalInvitation: a call invitation this client sends.
package io.agora.rtm;

public interface LocalInvitation {
    String getCalleeId();

    String getContent();

    void setContent(String content);

    String getChannelId();

    void setChannelId(String channelId);

    String getResponse();

    /** The invitation's stage, one of the SDK's LOCAL_INVITATION_STATE codes (0 idle, 1 sent to callee). */
    int getState();
}
