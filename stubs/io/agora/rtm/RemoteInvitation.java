// Stand-in for the Agora RTM SDK's RemoteInvitation: a call invitation another client sent here.
package io.agora.rtm;

public interface RemoteInvitation {
    String getCallerId();

    String getContent();

    String getChannelId();

    String getResponse();

    /** The invitation's stage, one of the SDK's REMOTE_INVITATION_STATE codes. */
    int getState();
}
