// Stand-in for the Agora RTM SDK's SendMessageOptions: how a message is sent.
package io.agora.rtm;

public class SendMessageOptions {
}
