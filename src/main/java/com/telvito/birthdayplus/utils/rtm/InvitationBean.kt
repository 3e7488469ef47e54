/*
 * Takes a snapshot of an RTM invitation so it can be posted as an event. The peer ID, content,
 * channel ID and response are copied from the SDK object when the snapshot is built, together with
 * an error code supplied by the caller. From a LocalInvitation the peer is the callee; from a
 * RemoteInvitation it is the caller. Only channelId and errorCode can be read from outside, and
 * neither can be changed afterwards.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation

import java.io.Serializable

class InvitationBean : Serializable {
    private var peerId: String = ""
    private var content: String = ""
    var channelId: String = ""
        private set
    private var response: String = ""
    /**
     * MRTMEventListener passes 0 for accepted, refused and canceled invitations, and the SDK's
     * nonzero code for failures.
     */
    var errorCode = 0
        private set

    constructor(localInvitation: LocalInvitation, errorCode: Int) {
        if (peerId.isNullOrBlank()) {
            peerId = ""
        }
        if (content.isNullOrBlank()) {
            content = ""
        }
        if (channelId.isNullOrBlank()) {
            channelId = ""
        }
        if (response.isNullOrBlank()) {
            response = ""
        }
        peerId = localInvitation.calleeId
        content = localInvitation.content
        channelId = localInvitation.channelId
        response = localInvitation.response
        localInvitation.state
        this.errorCode = errorCode
    }

    constructor(remoteInvitation: RemoteInvitation, errorCode: Int) {
        if (peerId.isNullOrBlank()) {
            peerId = ""
        }
        if (content.isNullOrBlank()) {
            content = ""
        }
        if (channelId.isNullOrBlank()) {
            channelId = ""
        }
        if (response.isNullOrBlank()) {
            response = ""
        }
        peerId = remoteInvitation.callerId
        content = remoteInvitation.content
        channelId = remoteInvitation.channelId
        response = remoteInvitation.response
        remoteInvitation.state
        this.errorCode = errorCode
    }
}
