// Stand-in for the Agora RTM SDK's RtmChannelAttribute: a channel attribute (none are ever set in the stand-in).
package io.agora.rtm;

public class RtmChannelAttribute {
}
