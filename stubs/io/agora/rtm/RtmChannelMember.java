// Stand-in for the Agora RTM SDK's RtmChannelMember: a user in a channel.
package io.agora.rtm;

public interface RtmChannelMember {
    String getUserId();

    String getChannelId();
}
