/*
 * Fans the RTC engine's event callbacks out to any number of listeners, so one engine handler can
 * serve several parts of the app. A single shared instance comes from instance(). Callers add and
 * remove listeners by editing proxyImplSet directly. Each forwarding override passes its arguments
 * unchanged through dispatch to every member of the set. Overrides with empty bodies drop their
 * event, so listeners never receive it even if they implement that callback. The set has no
 * locking of its own.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.graphics.Rect
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.models.UserInfo
import java.util.HashSet

class VoiceRtcHandlerProxy : IRtcEngineEventHandler() {


    companion object {
        /**
         * Built on the first call to instance(). SYNCHRONIZED mode makes concurrent first calls
         * share one instance rather than each building its own.
         */
        private val voiceRtcHandlerProxyInstance: Lazy<VoiceRtcHandlerProxy> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // This object is the one returned and shared.
                val proxy = VoiceRtcHandlerProxy()
                VoiceRtcHandlerProxy()
                proxy
            }

        @JvmStatic
        fun instance(): VoiceRtcHandlerProxy = voiceRtcHandlerProxyInstance.value
    }

    /**
     * Listeners that receive forwarded events. Because it is a HashSet, delivery order is
     * unspecified. A listener added twice, or an equal one by equals/hashCode, gets each event
     * only once. While the set is empty, forwarded events are discarded.
     */
    val proxyImplSet: HashSet<IRtcEngineEventHandler> = HashSet()

    // Forwards an event to every registered handler.
    private fun dispatch(callback: (IRtcEngineEventHandler) -> Unit) {
        try {
            for (implInstance in proxyImplSet) {
                callback(implInstance)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    override fun onActiveSpeaker(uid: Int) {
        dispatch {
            it.onActiveSpeaker(
                uid
            )
        }
    }

    /**
     * Empty body, so sound-effect completion never reaches listeners.
     */
    override fun onAudioEffectFinished(soundId: Int) {
    }

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        dispatch {
            it.onAudioMixingStateChanged(
                state, errorCode
            )
        }
    }

    override fun onAudioRouteChanged(routing: Int) {
        dispatch {
            it.onAudioRouteChanged(
                routing
            )
        }
    }

    /**
     * speakers may be null and is passed through as is, so each listener must handle a null array
     * itself.
     */
    override fun onAudioVolumeIndication(
        speakers: Array<AudioVolumeInfo>?,
        totalVolume: Int
    ) {
        dispatch {
            it.onAudioVolumeIndication(
                speakers, totalVolume
            )
        }
    }

    /**
     * This and the following empty overrides for camera, relay, probe and quality events are
     * consumed here. To expose one, give it a dispatch call like the forwarding overrides.
     */
    override fun onCameraExposureAreaChanged(rect: Rect?) {
    }

    override fun onCameraFocusAreaChanged(rect: Rect?) {
    }

    override fun onChannelMediaRelayEvent(code: Int) {
    }

    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        dispatch {
            it.onClientRoleChanged(
                oldRole, newRole
            )
        }
    }

    override fun onConnectionLost() {
        dispatch {
            it.onConnectionLost(
            )
        }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        dispatch {
            it.onConnectionStateChanged(
                state, reason
            )
        }
    }

    override fun onError(err: Int) {
        dispatch {
            it.onError(
                err
            )
        }
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
        dispatch {
            it.onFirstLocalAudioFrame(
                elapsed
            )
        }
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        dispatch {
            it.onFirstLocalVideoFrame(
                width, height, elapsed
            )
        }
    }

    /**
     * channel is nullable and is forwarded unchanged, so listeners see exactly what the engine
     * supplied.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        dispatch {
            it.onJoinChannelSuccess(
                channel, uid, elapsed
            )
        }
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult?) {
    }

    override fun onLastmileQuality(quality: Int) {
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        dispatch {
            it.onLeaveChannel(
                stats
            )
        }
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        dispatch {
            it.onLocalAudioStateChanged(
                state, error
            )
        }
    }

    /**
     * Local and remote statistics are handled unevenly: remote audio stats are forwarded, but
     * local audio, local video and remote video stats stop here.
     */
    override fun onLocalAudioStats(stats: LocalAudioStats?) {
    }

    override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
    }

    override fun onLocalUserRegistered(uid: Int, userAccount: String?) {
        dispatch {
            it.onLocalUserRegistered(
                uid, userAccount
            )
        }
    }

    /**
     * Local video state is dropped, while remote video state changes are forwarded.
     */
    override fun onLocalVideoStateChanged(state: Int, error: Int) {
    }

    override fun onLocalVideoStats(stats: LocalVideoStats?) {
    }

    override fun onMediaEngineLoadSuccess() {
    }

    override fun onMediaEngineStartCallSuccess() {
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        dispatch {
            it.onNetworkQuality(
                uid, txQuality, rxQuality
            )
        }
    }

    override fun onNetworkTypeChanged(type: Int) {
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        dispatch {
            it.onRejoinChannelSuccess(
                channel, uid, elapsed
            )
        }
    }

    /**
     * Remote audio state changes are not forwarded. Listeners learn about remote audio only
     * through onUserMuteAudio and onRemoteAudioStats.
     */
    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
        dispatch {
            it.onRemoteAudioStats(
                stats
            )
        }
    }

    override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        dispatch {
            it.onRemoteVideoStateChanged(
                uid, state, reason, elapsed
            )
        }
    }

    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
    }

    override fun onRequestToken() {
        dispatch {
            it.onRequestToken(
            )
        }
    }

    override fun onRtcStats(stats: RtcStats?) {
    }

    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
    }

    override fun onStreamInjectedStatus(url: String?, uid: Int, status: Int) {
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
    }

    override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
    }

    /**
     * The expiry warning is not forwarded; among token events, only onRequestToken reaches
     * listeners.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
    }

    override fun onTranscodingUpdated() {
    }

    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?) {
        dispatch {
            it.onUserInfoUpdated(
                uid, userInfo
            )
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        dispatch {
            it.onUserJoined(
                uid, elapsed
            )
        }
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        dispatch {
            it.onUserMuteAudio(
                uid, muted
            )
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        dispatch {
            it.onUserOffline(
                uid, reason
            )
        }
    }

    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
    }

    /**
     * The only override here that calls the base implementation, which runs before any listener is
     * notified.
     */
    override fun onWarning(warn: Int) {
        super.onWarning(warn)
        dispatch {
            it.onWarning(
                warn
            )
        }
    }

    /**
     * API call results end here and are never forwarded.
     */
    override fun onApiCallExecuted(error: Int, api: String?, result: String?) {
    }
}
